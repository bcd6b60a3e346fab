// Stand-in for the UI framework's CGSize (host stand-in, see README).
package valvodor.ios.coregraphics;

public class CGSize {

    private final double width, height;

    public CGSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
