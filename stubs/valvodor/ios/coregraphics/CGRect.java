// Stand-in for the UI framework's CGRect (host stand-in, see README).
package valvodor.ios.coregraphics;

public class CGRect {

    private final CGPoint origin;
    private final CGSize size;

    public CGRect(double x, double y, double width, double height) {
        origin = new CGPoint(x, y);
        size = new CGSize(width, height);
    }

    public static CGRect zero() {
        return new CGRect(0, 0, 0, 0);
    }

    public CGPoint getOrigin() {
        return origin;
    }

    public CGSize getSize() {
        return size;
    }
}
