// Stand-in for the UI framework's UIWindow (host stand-in, see README).
package valvodor.ios.uikit;

import valvodor.ios.coregraphics.CGRect;

public class UIWindow extends UIView {

    private UIViewController root;
    private boolean visible;

    public UIWindow(CGRect frame) {
        super(frame);
    }

    public UIViewController rootViewController() {
        return root;
    }

    public void setRootViewController(UIViewController controller) {
        UIViewController from = root;
        root = controller;
        UIViewController.transition(from, controller, this, visible, false);
    }

    /**
     * Shows this window in place of the key window, whose controller stops being shown.
     */
    public void makeKeyAndVisible() {
        UIWindow previous = UIApplication.sharedApplication().keyWindow();
        UIApplication.sharedApplication().setKeyWindow(this);
        if (previous == this)
            return;
        if (previous != null && previous.root != null) {
            previous.root.willHide(false);
            previous.root.didHide(false);
        }
        if (previous != null)
            previous.visible = false;
        visible = true;
        if (root != null) {
            root.willShow(false);
            root.view().layoutSubviews();
            root.didShow(false);
        }
    }

    /**
     * The style is ignored here, while UIKit applies it to the window and the appearance of its
     * views.
     */
    public void setOverrideUserInterfaceStyle(int style) {
    }
}
