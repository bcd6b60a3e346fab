// Stand-in for the UI framework's UIDevice (host stand-in, see README): a phone.
package valvodor.ios.uikit;

public class UIDevice {

    private static final UIDevice current = new UIDevice();

    public static UIDevice currentDevice() {
        return current;
    }

    /**
     * 0: phone.
     */
    public int userInterfaceIdiom() {
        return 0;
    }

    public String systemVersion() {
        return "16.4";
    }
}
