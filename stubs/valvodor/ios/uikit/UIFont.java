// Stand-in for the UI framework's UIFont (host stand-in, see README).
package valvodor.ios.uikit;

/**
 * Holds only a point size and a bold flag, with no font name or family.
 */
public class UIFont {

    private final double pointSize;
    private final boolean bold;

    private UIFont(double pointSize, boolean bold) {
        this.pointSize = pointSize;
        this.bold = bold;
    }

    public static UIFont systemFontOfSize(double size) {
        return new UIFont(size, false);
    }

    public static UIFont boldSystemFontOfSize(double size) {
        return new UIFont(size, true);
    }

    public UIFont fontWithSize(double size) {
        return new UIFont(size, bold);
    }

    public double pointSize() {
        return pointSize;
    }

    public boolean isBold() {
        return bold;
    }
}
