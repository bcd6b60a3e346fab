// Stand-in for the UI framework's UIViewController (host stand-in, see README). The view loads
// lazily through loadView(); the appearance calls come when the controller becomes, or stops
// being, the one shown.
package valvodor.ios.uikit;

import valvodor.ios.foundation.NSObject;

import org.valvodor.build.StoryBoardBinder;

public class UIViewController extends NSObject {

    private UIView view;
    private String title;
    private final UINavigationItem navigationItem = new UINavigationItem();
    UINavigationController navigationController;

    public UIView view() {
        if (view == null) {
            loadView();
            if (view == null)
                view = new UIView(UIScreen.mainScreen().bounds());
        }
        return view;
    }

    public void setView(UIView view) {
        this.view = view;
    }

    public boolean isViewLoaded() {
        return view != null;
    }

    /**
     * A controller bound to a storyboard loads from it; any other gets an empty view.
     */
    public void loadView() {
        if (StoryBoardBinder.isBound(this))
            loadViewFromStoryboard();
        else
            setView(new UIView(UIScreen.mainScreen().bounds()));
    }

    protected void loadViewFromStoryboard() {
    }

    public UINavigationController navigationController() {
        return navigationController;
    }

    public UINavigationItem navigationItem() {
        return navigationItem;
    }

    public String title() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void viewWillAppear(boolean animated) {
    }

    public void viewDidAppear(boolean animated) {
    }

    public void viewWillDisappear(boolean animated) {
    }

    public void viewDidDisappear(boolean animated) {
    }

    public boolean shouldAutorotate() {
        return true;
    }

    public boolean shouldAutorotateToInterfaceOrientation(int orientation) {
        return orientation == 1;
    }

    public int supportedInterfaceOrientations() {
        return 26;
    }

    public int preferredInterfaceOrientationForPresentation() {
        return 1;
    }

    void willShow(boolean animated) {
        view();
        viewWillAppear(animated);
    }

    void didShow(boolean animated) {
        viewDidAppear(animated);
    }

    void willHide(boolean animated) {
        viewWillDisappear(animated);
    }

    void didHide(boolean animated) {
        viewDidDisappear(animated);
    }

    /**
     * Hands the screen from one shown controller to another inside the given container view.
     */
    static void transition(UIViewController from, UIViewController to, UIView container, boolean shown, boolean animated) {
        if (shown && from != null)
            from.willHide(animated);
        if (shown)
            to.willShow(animated);
        if (from != null && from.isViewLoaded())
            from.view().removeFromSuperview();
        if (container != null)
            container.addSubview(to.view());
        if (shown)
            to.view().layoutSubviews();
        if (shown && from != null)
            from.didHide(animated);
        if (shown)
            to.didShow(animated);
    }
}
