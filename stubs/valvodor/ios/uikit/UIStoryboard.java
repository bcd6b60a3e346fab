// Stand-in for the UI framework's UIStoryboard (host stand-in, see README).
package valvodor.ios.uikit;

public class UIStoryboard {

    public UIViewController instantiateInitialViewController() {
        return null;
    }

    public UIViewController instantiateViewControllerWithIdentifier(String identifier) {
        return null;
    }
}
