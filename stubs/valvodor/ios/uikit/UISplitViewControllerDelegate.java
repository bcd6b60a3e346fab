// Stand-in for the UI framework's UISplitViewControllerDelegate (host stand-in, see README).
package valvodor.ios.uikit;

/**
 * All four must be implemented here, whereas UIKit makes them optional.
 */
public interface UISplitViewControllerDelegate {

    void willHideViewController(UISplitViewController svc, UIViewController aViewController, UIBarButtonItem barButtonItem, UIPopoverController pc);

    void willShowViewController(UISplitViewController svc, UIViewController aViewController, UIBarButtonItem barButtonItem);

    void popoverController(UISplitViewController svc, UIPopoverController pc, UIViewController aViewController);

    boolean shouldHideViewController(UISplitViewController svc, UIViewController viewController, int inOrientation);
}
