/*
 * Builds a landscape-only split view, with the account list as master and the portfolio as detail,
 * each wrapped in a PadNavigationController, and acts as its delegate. When the split hides the
 * master, the bar button it supplies gets the translated ACCOUNTS title and goes onto the
 * portfolio's navigation bar. When the master shows again, that button is removed.
 */
package gr.fenrezo.eclass;

import valvodor.ios.uikit.UIBarButtonItem;
import valvodor.ios.uikit.UIPopoverController;
import valvodor.ios.uikit.UISplitViewController;
import valvodor.ios.uikit.UISplitViewControllerDelegate;
import valvodor.ios.uikit.UIViewController;

import gr.fenrezo.eclass.utils.Translator;

import java.util.ArrayList;
import java.util.List;

public class WideSetFront implements UISplitViewControllerDelegate {
    private final PortfolioController portfolio;
    private final AccountsController accounts;
    private final UISplitViewController split;
    
    public WideSetFront(String accountId, String courses){
        portfolio = new PortfolioController(accountId, true);
        // The account list is handed the same portfolio instance that the detail pane shows.
        accounts = new AccountsController(portfolio);
        
        split = new UISplitViewController() {

            // landscape orientations only
            @Override
            public int supportedInterfaceOrientations() {
                // The mask 24 combines the two landscape orientations (8 and 16), so only
                // landscape is offered.
                return 24;
            }

            @Override
            public boolean shouldAutorotate() {
                return true;
            }

            @Override
            public boolean shouldAutorotateToInterfaceOrientation(int toInterfaceOrientation) {
                // 3 and 4 are landscape right and landscape left, matching the mask above.
                return toInterfaceOrientation == 3 || toInterfaceOrientation == 4;
            }

            @Override
            public int preferredInterfaceOrientationForPresentation() {
                // 4 is landscape left.
                return 4;
            }
        };
        
        
        // The order matters: the first controller becomes the master pane and the second the
        // detail pane.
        List<UIViewController> viewControllers = new ArrayList<>();
        viewControllers.add(new PadNavigationController(accounts));
        viewControllers.add(new PadNavigationController(portfolio));
        
        split.setViewControllers(viewControllers);
        split.setDelegate(this);
    }
    
    public UIViewController getController() {
        System.out.println(split.shouldAutorotate());
        return split;
    }
    
    @Override
    public void willHideViewController(UISplitViewController svc, UIViewController aViewController, UIBarButtonItem barButtonItem, UIPopoverController pc) {
        barButtonItem.setTitle(Translator.μ("ACCOUNTS"));
        portfolio.navigationItem().setLeftBarButtonItem(barButtonItem);
    }

    @Override
    public void willShowViewController(UISplitViewController svc, UIViewController aViewController, UIBarButtonItem barButtonItem) {
        portfolio.navigationItem().setLeftBarButtonItem(null);
    }

    @Override
    public void popoverController(UISplitViewController svc, UIPopoverController pc, UIViewController aViewController) {
    }

    // hide the master view in portrait orientations
    @Override
    public boolean shouldHideViewController(UISplitViewController svc, UIViewController viewController, int inOrientation) {
        // 1 and 2 are portrait and upside-down portrait; in those the master hides and its button
        // appears on the portfolio's bar.
        return(inOrientation == 1 || inOrientation == 2);
    }
}
