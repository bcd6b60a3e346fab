// Stand-in for the UI framework's UIGestureRecognizer (host stand-in, see README).
package valvodor.ios.uikit;

import valvodor.ios.coregraphics.CGPoint;
import valvodor.ios.foundation.NSObject;
import valvodor.ios.foundation.NSSelector;

public class UIGestureRecognizer extends NSObject {

    private final NSSelector<UIGestureRecognizer> action;
    private UIView view;
    private int state = UIGestureRecognizerState.Possible;
    private CGPoint location = new CGPoint(0, 0);

    public UIGestureRecognizer(NSSelector<UIGestureRecognizer> action) {
        this.action = action;
    }

    void setView(UIView view) {
        this.view = view;
    }

    public int state() {
        return state;
    }

    /**
     * The touch's location, in the coordinates of the given view (frames added up the tree).
     */
    public CGPoint locationInView(UIView other) {
        double[] mine = origin(view), theirs = origin(other);
        return new CGPoint(location.getX() + mine[0] - theirs[0], location.getY() + mine[1] - theirs[1]);
    }

    private static double[] origin(UIView v) {
        double[] out = new double[2];
        for (; v != null; v = v.superview()) {
            out[0] += v.frame().getOrigin().getX();
            out[1] += v.frame().getOrigin().getY();
        }
        return out;
    }

    /**
     * A touch that ends at this point of the recognizer's view: the gesture ends there and its
     * action runs.
     */
    public void touchesEnded(CGPoint pointInView) {
        if (view == null || !view.isUserInteractionEnabled())
            return;
        location = pointInView;
        state = UIGestureRecognizerState.Ended;
        action.exec(this);
        state = UIGestureRecognizerState.Possible;
    }
}
