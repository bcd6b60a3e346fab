// Stand-in for the UI framework's CGPoint (host stand-in, see README).
package valvodor.ios.coregraphics;

public class CGPoint {

    private double x, y;

    public CGPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }
}
