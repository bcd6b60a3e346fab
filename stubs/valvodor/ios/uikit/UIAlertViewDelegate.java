// Stand-in for the UI framework's UIAlertViewDelegate (host stand-in, see README).
package valvodor.ios.uikit;

@FunctionalInterface
public interface UIAlertViewDelegate {

    void clickedButtonAtIndex(UIAlertView alertView, int buttonIndex);
}
