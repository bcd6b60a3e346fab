// Stand-in for the UI framework's UIScrollView (host stand-in, see README): nothing scrolls here.
package valvodor.ios.uikit;

public class UIScrollView extends UIView {

    public void setBounces(boolean bounces) {
    }
}
