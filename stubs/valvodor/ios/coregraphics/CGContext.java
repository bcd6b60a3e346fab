// Stand-in for the UI framework's CGContext (host stand-in, see README): the host draws nothing,
// so these calls are kept and not used.
package valvodor.ios.coregraphics;

public class CGContext {

    public void setStrokeColorWithColor(Object color) {
    }

    public void moveToPoint(double x, double y) {
    }

    public void addLineToPoint(double x, double y) {
    }

    public void setLineWidth(double width) {
    }

    public void strokePath() {
    }
}
