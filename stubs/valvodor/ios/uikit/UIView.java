// Stand-in for the UI framework's UIView (host stand-in, see README). It keeps the view tree and
// the view's properties; it draws nothing and solves no layout: frames and constraints are kept,
// not used.
package valvodor.ios.uikit;

import valvodor.ios.coregraphics.CGAffineTransform;
import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.foundation.NSObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class UIView extends NSObject {

    private final List<UIView> subviews = new CopyOnWriteArrayList<>();
    private final List<UIGestureRecognizer> recognizers = new ArrayList<>();
    private UIView superview;
    private CGRect frame;
    private boolean hidden, userInteractionEnabled = true;
    private double alpha = 1;
    private int tag;
    private CGAffineTransform transform = CGAffineTransform.identity();
    private UIColor backgroundColor, tintColor;
    private final UILayoutGuide safeArea = new UILayoutGuide();

    public UIView() {
        this(CGRect.zero());
    }

    public UIView(CGRect frame) {
        this.frame = frame;
    }

    public void addSubview(UIView view) {
        view.removeFromSuperview();
        subviews.add(view);
        view.superview = this;
    }

    public void removeFromSuperview() {
        if (superview != null) {
            superview.subviews.remove(this);
            superview = null;
        }
    }

    public List<UIView> subviews() {
        return new ArrayList<>(subviews);
    }

    public UIView superview() {
        return superview;
    }

    public CGRect frame() {
        return frame;
    }

    public void setFrame(CGRect frame) {
        this.frame = frame;
    }

    /**
     * The origin is always zero here; in UIKit, bounds can be set on its own, as a scroll view
     * does when it scrolls.
     */
    public CGRect bounds() {
        return new CGRect(0, 0, frame.getSize().getWidth(), frame.getSize().getHeight());
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public double alpha() {
        return alpha;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public int tag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public CGAffineTransform transform() {
        return transform;
    }

    public void setTransform(CGAffineTransform transform) {
        this.transform = transform;
    }

    public boolean isUserInteractionEnabled() {
        return userInteractionEnabled;
    }

    public void setUserInteractionEnabled(boolean enabled) {
        userInteractionEnabled = enabled;
    }

    public void addGestureRecognizer(UIGestureRecognizer recognizer) {
        if (!recognizers.contains(recognizer)) {
            recognizers.add(recognizer);
            recognizer.setView(this);
        }
    }

    public void removeGestureRecognizer(UIGestureRecognizer recognizer) {
        if (recognizers.remove(recognizer))
            recognizer.setView(null);
    }

    public List<UIGestureRecognizer> gestureRecognizers() {
        return new ArrayList<>(recognizers);
    }

    public void setBackgroundColor(UIColor color) {
        backgroundColor = color;
    }

    public void setTintColor(UIColor color) {
        tintColor = color;
    }

    public UILayoutGuide safeAreaLayoutGuide() {
        return safeArea;
    }

    /**
     * These setters, down to setOpaque and setContentHuggingPriority, ignore their arguments,
     * while UIKit stores these properties and uses them in layout and drawing.
     */
    public void setContentMode(int mode) {
    }

    public void setAutoresizingMask(int mask) {
    }

    public void setAutoresizesSubviews(boolean autoresizes) {
    }

    public void setTranslatesAutoresizingMaskIntoConstraints(boolean translates) {
    }

    public void setClipsToBounds(boolean clips) {
    }

    public void setOpaque(boolean opaque) {
    }

    public void setContentHuggingPriority(float priority, int axis) {
    }

    /**
     * The layout pass reaches every subview; no frame is computed.
     */
    public void layoutSubviews() {
        for (UIView view : subviews)
            view.layoutSubviews();
    }

    public void drawRect(CGRect rect) {
    }

    public NSLayoutAnchor topAnchor() {
        return new NSLayoutAnchor(this);
    }

    public NSLayoutAnchor bottomAnchor() {
        return new NSLayoutAnchor(this);
    }

    public NSLayoutAnchor leadingAnchor() {
        return new NSLayoutAnchor(this);
    }

    public NSLayoutAnchor trailingAnchor() {
        return new NSLayoutAnchor(this);
    }

    public NSLayoutAnchor leftAnchor() {
        return new NSLayoutAnchor(this);
    }

    public NSLayoutAnchor rightAnchor() {
        return new NSLayoutAnchor(this);
    }

    public NSLayoutAnchor centerXAnchor() {
        return new NSLayoutAnchor(this);
    }

    public NSLayoutAnchor widthAnchor() {
        return new NSLayoutAnchor(this);
    }

    public NSLayoutAnchor heightAnchor() {
        return new NSLayoutAnchor(this);
    }

    /**
     * Runs the animations at once, then the completion with true.
     */
    public static void animateWithDuration(double duration, Runnable animations, Consumer<Boolean> completion) {
        // The duration is ignored, and the completion runs with true before this method returns;
        // UIKit calls the completion later, when the animation ends.
        animations.run();
        if (completion != null)
            completion.accept(true);
    }

    public static void animateWithDuration(double duration, Runnable animations) {
        animateWithDuration(duration, animations, null);
    }
}
