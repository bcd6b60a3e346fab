// Stand-in for the UI framework's UISplitViewController (host stand-in, see README): it keeps its
// two panes; the app only builds it for wide screens, which this host is not.
package valvodor.ios.uikit;

import java.util.ArrayList;
import java.util.List;

public class UISplitViewController extends UIViewController {

    private List<UIViewController> viewControllers = new ArrayList<>();
    private UISplitViewControllerDelegate delegate;

    public void setViewControllers(List<UIViewController> controllers) {
        viewControllers = new ArrayList<>(controllers);
    }

    public void setDelegate(UISplitViewControllerDelegate delegate) {
        this.delegate = delegate;
    }
}
