// Stand-in for the UI framework's UIColor (host stand-in, see README): colours are kept, not used.
package valvodor.ios.uikit;

public class UIColor {

    private final double red, green, blue, alpha;

    private UIColor(double red, double green, double blue, double alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public static UIColor colorWithRedGreenBlueAlpha(double red, double green, double blue, double alpha) {
        return new UIColor(red, green, blue, alpha);
    }

    /**
     * Returns this UIColor itself in this stub, where UIKit gives a Core Graphics colour.
     */
    public Object CGColor() {
        return this;
    }

    public static UIColor clearColor() {
        return new UIColor(0, 0, 0, 0);
    }

    public static UIColor whiteColor() {
        return new UIColor(1, 1, 1, 1);
    }

    public static UIColor blackColor() {
        return new UIColor(0, 0, 0, 1);
    }

    public static UIColor lightGrayColor() {
        return new UIColor(2 / 3.0, 2 / 3.0, 2 / 3.0, 1);
    }

    public static UIColor grayColor() {
        return new UIColor(0.5, 0.5, 0.5, 1);
    }

    public static UIColor darkGrayColor() {
        return new UIColor(1 / 3.0, 1 / 3.0, 1 / 3.0, 1);
    }

    public static UIColor blueColor() {
        return new UIColor(0, 0, 1, 1);
    }

    public static UIColor cyanColor() {
        return new UIColor(0, 1, 1, 1);
    }

    public static UIColor brownColor() {
        return new UIColor(0.6, 0.4, 0.2, 1);
    }

    public static UIColor greenColor() {
        return new UIColor(0, 1, 0, 1);
    }

    public static UIColor magentaColor() {
        return new UIColor(1, 0, 1, 1);
    }

    public static UIColor orangeColor() {
        return new UIColor(1, 0.5, 0, 1);
    }

    public static UIColor purpleColor() {
        return new UIColor(0.5, 0, 0.5, 1);
    }

    public static UIColor redColor() {
        return new UIColor(1, 0, 0, 1);
    }

    public static UIColor yellowColor() {
        return new UIColor(1, 1, 0, 1);
    }
}
