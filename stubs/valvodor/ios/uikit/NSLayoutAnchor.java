// Stand-in for the UI framework's layout anchors (host stand-in, see README): the constraints
// they make are kept, not solved.
package valvodor.ios.uikit;

public class NSLayoutAnchor {

    private final Object item;

    NSLayoutAnchor(Object item) {
        this.item = item;
    }

    public NSLayoutConstraint constraintEqualToAnchor(NSLayoutAnchor anchor) {
        return new NSLayoutConstraint(item, anchor.item, 1, 0);
    }

    /**
     * The number is a constant for position anchors and a multiplier for dimension anchors.
     */
    public NSLayoutConstraint constraintEqualToAnchor(NSLayoutAnchor anchor, double constantOrMultiplier) {
        return new NSLayoutConstraint(item, anchor.item, constantOrMultiplier, constantOrMultiplier);
    }

    public NSLayoutConstraint constraintEqualToAnchor(NSLayoutAnchor anchor, double multiplier, double constant) {
        return new NSLayoutConstraint(item, anchor.item, multiplier, constant);
    }

    public NSLayoutConstraint constraintEqualToConstant(double constant) {
        return new NSLayoutConstraint(item, null, 0, constant);
    }
}
