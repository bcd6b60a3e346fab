// Stand-in for the UI framework's UINavigationBar (host stand-in, see README): its look is kept,
// not drawn.
package valvodor.ios.uikit;

public class UINavigationBar extends UIView {

    public void setTranslucent(boolean translucent) {
    }

    public void setBarTintColor(UIColor color) {
    }
}
