// Stand-in for the UI framework's UIScreen (host stand-in, see README): a 414 x 736 point screen.
package valvodor.ios.uikit;

import valvodor.ios.coregraphics.CGRect;

public class UIScreen {

    private static final UIScreen main = new UIScreen();

    public static UIScreen mainScreen() {
        return main;
    }

    public CGRect bounds() {
        return new CGRect(0, 0, 414, 736);
    }
}
