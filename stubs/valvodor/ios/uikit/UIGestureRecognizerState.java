// Stand-in for the UI framework's gesture recognizer states (host stand-in, see README).
package valvodor.ios.uikit;

public final class UIGestureRecognizerState {
    public static final int Possible = 0;
    public static final int Ended = 3;

    private UIGestureRecognizerState() {
    }
}
