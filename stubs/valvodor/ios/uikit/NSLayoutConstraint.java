// Stand-in for the UI framework's NSLayoutConstraint (host stand-in, see README): kept, not solved.
package valvodor.ios.uikit;

public class NSLayoutConstraint {

    private final Object firstItem, secondItem;
    private final double multiplier, constant;
    private boolean active;

    NSLayoutConstraint(Object firstItem, Object secondItem, double multiplier, double constant) {
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.multiplier = multiplier;
        this.constant = constant;
    }

    /**
     * Ignores both attributes and the relation, which the platform's constraint keeps and uses.
     */
    public static NSLayoutConstraint constraintWithItem(Object view1, int attr1, int relation, Object view2, int attr2, double multiplier, double constant) {
        return new NSLayoutConstraint(view1, view2, multiplier, constant);
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
