// Stand-in for the UI framework's UINavigationItem (host stand-in, see README).
package valvodor.ios.uikit;

public class UINavigationItem {

    private UIBarButtonItem left, right;
    private UIView titleView;

    public UIBarButtonItem rightBarButtonItem() {
        return right;
    }

    public void setRightBarButtonItem(UIBarButtonItem item) {
        right = item;
    }

    public void setLeftBarButtonItem(UIBarButtonItem item) {
        left = item;
    }

    public void setTitleView(UIView view) {
        titleView = view;
    }
}
