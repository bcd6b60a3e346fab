// Stand-in for the UI framework's CGAffineTransform (host stand-in, see README): translations only.
package valvodor.ios.coregraphics;

public class CGAffineTransform {

    private final double tx, ty;

    private CGAffineTransform(double tx, double ty) {
        this.tx = tx;
        this.ty = ty;
    }

    public static CGAffineTransform identity() {
        return new CGAffineTransform(0, 0);
    }

    public static CGAffineTransform makeTranslation(double tx, double ty) {
        return new CGAffineTransform(tx, ty);
    }

    public boolean isIdentity() {
        return tx == 0 && ty == 0;
    }
}
