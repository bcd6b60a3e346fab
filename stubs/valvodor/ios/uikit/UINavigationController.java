// Stand-in for the UI framework's UINavigationController (host stand-in, see README): a stack of
// controllers whose top one is shown in its view.
package valvodor.ios.uikit;

import java.util.ArrayList;
import java.util.List;

public class UINavigationController extends UIViewController {

    private final List<UIViewController> stack = new ArrayList<>();
    private final UINavigationBar navigationBar = new UINavigationBar();
    private boolean shown;

    public UINavigationController(UIViewController root) {
        stack.add(root);
        root.navigationController = this;
    }

    public UINavigationBar navigationBar() {
        return navigationBar;
    }

    public List<UIViewController> viewControllers() {
        return new ArrayList<>(stack);
    }

    public UIViewController topViewController() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    @Override
    public void loadView() {
        setView(new UIView(UIScreen.mainScreen().bounds()));
        if (topViewController() != null)
            view().addSubview(topViewController().view());
    }

    public void pushViewController(UIViewController controller, boolean animated) {
        UIViewController from = topViewController();
        stack.add(controller);
        controller.navigationController = this;
        transition(from, controller, isViewLoaded() ? view() : null, shown, animated);
    }

    public UIViewController popViewControllerAnimated(boolean animated) {
        if (stack.size() < 2)
            return null;
        UIViewController from = stack.remove(stack.size() - 1);
        from.navigationController = null;
        transition(from, topViewController(), isViewLoaded() ? view() : null, shown, animated);
        return from;
    }

    public List<UIViewController> popToRootViewControllerAnimated(boolean animated) {
        if (stack.size() < 2)
            return null;
        UIViewController from = topViewController();
        List<UIViewController> popped = new ArrayList<>(stack.subList(1, stack.size()));
        stack.removeAll(popped);
        popped.forEach(c -> c.navigationController = null);
        transition(from, topViewController(), isViewLoaded() ? view() : null, shown, animated);
        return popped;
    }

    public void setNavigationBarHidden(boolean hidden) {
        navigationBar.setHidden(hidden);
    }

    /**
     * Both toolbar setters do nothing in this stub, where UIKit shows or hides the toolbar.
     */
    public void setToolbarHidden(boolean hidden) {
    }

    public void setToolbarHidden(boolean hidden, boolean animated) {
    }

    @Override
    void willShow(boolean animated) {
        shown = true;
        super.willShow(animated);
        topViewController().willShow(animated);
    }

    @Override
    void didShow(boolean animated) {
        super.didShow(animated);
        topViewController().didShow(animated);
    }

    @Override
    void willHide(boolean animated) {
        super.willHide(animated);
        topViewController().willHide(animated);
    }

    @Override
    void didHide(boolean animated) {
        shown = false;
        super.didHide(animated);
        topViewController().didHide(animated);
    }
}
