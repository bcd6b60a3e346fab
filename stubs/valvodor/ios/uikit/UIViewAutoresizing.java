// Stand-in for the UI framework's UIViewAutoresizing values (host stand-in, see README).
package valvodor.ios.uikit;

public final class UIViewAutoresizing {
    public static final int FlexibleWidth = 2;
    public static final int FlexibleHeight = 16;

    private UIViewAutoresizing() {
    }
}
