/*
 * Builds a split view with a course controller as master and a NetController as detail, and acts
 * as its delegate. The same NetController is passed to the course controller, so course actions
 * reach the web pane. updateCourse switches the course, keeps its title as the bar button label
 * and clears the web view. The delegate keeps the button the split hands over when the master
 * hides, so a later updateCourse can retitle it.
 */
package gr.fenrezo.eclass;

import valvodor.ios.uikit.UIBarButtonItem;
import valvodor.ios.uikit.UIPopoverController;
import valvodor.ios.uikit.UISplitViewController;
import valvodor.ios.uikit.UISplitViewControllerDelegate;
import valvodor.ios.uikit.UIViewController;

import gr.fenrezo.eclass.courses.CourseInfo;

import java.util.ArrayList;
import java.util.List;

public class WideSetSecondary implements UISplitViewControllerDelegate {
    /**
     * Stays null until the split first hides the master. The label is empty until the first
     * updateCourse call.
     */
    private UIBarButtonItem barbutton;
    private String barlabel = "";
    private final NetController net;
    private final CourseController course;
    private final UISplitViewController split;
    
    public WideSetSecondary(String token, String accountId){
        net = new NetController(token, true);
        // The course controller receives the same NetController that fills the detail pane.
        course = new CourseController(token, accountId, net);
        
        split = new UISplitViewController();
        
        List<UIViewController> viewControllers = new ArrayList<>();
        viewControllers.add(new PadNavigationController(course));
        viewControllers.add(new PadNavigationController(net));
        
        split.setViewControllers(viewControllers);
        split.setDelegate(this);
    }
    
    public void updateCourse(CourseInfo info){
        course.updateToCourse(info);
        barlabel = info.title;
        // No button exists yet if the master has never been hidden. The stored label is applied
        // when the split later hands one over.
        if(barbutton != null){
            barbutton.setTitle(barlabel);
        }
        net.clearWebView();
    }
    
    public UIViewController getController() {
        return split;
    }
    
    @Override
    public void willHideViewController(UISplitViewController svc, UIViewController aViewController, UIBarButtonItem barButtonItem, UIPopoverController pc) {
        // Kept so that updateCourse can retitle the button while it is shown.
        barbutton = barButtonItem;
        barButtonItem.setTitle(barlabel);
        net.navigationItem().setLeftBarButtonItem(barButtonItem);
    }

    @Override
    public void willShowViewController(UISplitViewController svc, UIViewController aViewController, UIBarButtonItem barButtonItem) {
        net.navigationItem().setLeftBarButtonItem(null);
    }

    @Override
    public void popoverController(UISplitViewController svc, UIPopoverController pc, UIViewController aViewController) {
    }

    // hide the master view in portrait orientations
    @Override
    public boolean shouldHideViewController(UISplitViewController svc, UIViewController viewController, int inOrientation) {
        // 1 and 2 are the portrait orientations; the master hides there and its button moves to
        // the web pane's bar.
        return(inOrientation == 1 || inOrientation == 2);
    }
}
