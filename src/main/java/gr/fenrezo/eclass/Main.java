/*
 * Application delegate that builds the window, a navigation controller rooted at
 * AccountsController, and, when no account exists, a LoginTypeChooserController on top that
 * receives any address passed in the launch URL. It also keeps a static list of HybernateListener
 * screens. Screens add themselves when they appear and remove themselves once off the stack, and
 * willTerminate calls hybernate on each so their typed text reaches Database. An announcement
 * check starts once the window is set up.
 */
package gr.fenrezo.eclass;

import valvodor.ios.foundation.NSURL;
import valvodor.ios.uikit.UIApplication;
import valvodor.ios.uikit.UIApplicationDelegate;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UIDevice;
import valvodor.ios.uikit.UINavigationController;
import valvodor.ios.uikit.UIScreen;
import valvodor.ios.uikit.UIWindow;

import gr.fenrezo.eclass.courses.CourseInfo;
import gr.fenrezo.eclass.server.Database;
import gr.fenrezo.eclass.utils.Announcements;
import gr.fenrezo.eclass.utils.HybernateListener;
import gr.fenrezo.eclass.utils.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Main implements UIApplicationDelegate {

    /**
     * Evaluated once, when the class is loaded, from the current device's interface idiom.
     */
    public static final boolean isWide = UIDevice.currentDevice().userInterfaceIdiom() == 1;
    /**
     * Static and shared by every screen, and termination calls the listeners in registration
     * order.
     */
    private static final List<HybernateListener> quitListeners = new ArrayList<>();
    private UINavigationController nagivationController;
    private UIWindow window;
	private WideSetFront firstSet;
	private WideSetSecondary secondSet;

    public static void main(String[] args) {
        UIApplication.main(args, null, Main.class);
    }

    public static void addListener(HybernateListener listener) {
        // The contains check makes adding idempotent, which matters because screens call this on
        // every viewDidAppear.
        if (!quitListeners.contains(listener))
            quitListeners.add(listener);
    }

    public static void removeListener(HybernateListener listener) {
        // Removing a listener that was never added just leaves the list unchanged.
        quitListeners.remove(listener);
    }

    @Override
    public boolean didFinishLaunchingWithOptions(UIApplication application, Map<String, Object> launchOptions) {
    	// Stays null when the app is not opened through a URL, in which case the login chooser
    	// starts without a prefilled address.
    	String intentURL = null;
		if(launchOptions != null) {
			NSURL passedURL = (NSURL) launchOptions.get("UIApplicationLaunchOptionsURLKey");
			if(passedURL != null) {
				intentURL = passedURL.absoluteString().substring(9); //remove the scheme prefix
			}
		}

        if (isWide && System.getProperty("os.name").toLowerCase().contains("ios"))
            startAsPhone(intentURL);
        else
            startAsPhone(intentURL);
        UIApplication.sharedApplication().setStatusBarStyle(1, false);
        // Started only after the window is built and visible.
        new Announcements("http://www.app.example/default/announcement.json", "installation").check();
        return true;
    }

    @Override
    public void willTerminate(UIApplication application) {
        // Each registered screen writes its current field text to Database here.
        for (HybernateListener hybernateListener : quitListeners)
            hybernateListener.hybernate();
    }

    /**
     * start function for ipad
     */
    private void startAsPad(String defaultURL) {
        //TODO ipad integration goes here
        UIWindow win = new UIWindow(UIScreen.mainScreen().bounds());

        win.setOverrideUserInterfaceStyle(2);
        win.setTintColor(UIColor.whiteColor());

        firstSet = null;
        secondSet = null;

        win.setRootViewController(firstSet.getController());
        win.makeKeyAndVisible();
    }

    /**
     * main start function, when on iphone, shows single navigation controller
     *
     * @param defaultURL     an url to pre-set as eclass url (and proceed to next page)
     */
    private void startAsPhone(String defaultURL) {
        window = new UIWindow(UIScreen.mainScreen().bounds());
		window.setOverrideUserInterfaceStyle(1);
        window.setTintColor(UIColor.whiteColor());

        // Runs before any controller is created and before shouldDisplay counts the accounts.
        Database.updateDatabase();

        // An anonymous subclass whose instance initializer makes the bar opaque and whose override
        // fixes the supported orientations.
        nagivationController = new UINavigationController(new AccountsController(null)) {
            {
                navigationBar().setTranslucent(false);
            }


            @Override
            public int supportedInterfaceOrientations() {
                return 30; // all orientations
            }
        };
        nagivationController.setNavigationBarHidden(true);

		/* if there are no accounts, might aswell launch the next page */
		if (CredentialsController.shouldDisplay()) {
			// Pushed without animation above AccountsController, so the login screens' popToRoot
			// back buttons return to the account list.
			nagivationController.pushViewController(new LoginTypeChooserController(defaultURL, null, null), false);
		}

        window.setRootViewController(nagivationController);
        window.makeKeyAndVisible();

        nagivationController.view().setBackgroundColor(UIColor.whiteColor());
        nagivationController.navigationBar().setBarTintColor(Theme.topbar);
    }

    public void showFirstSet() {
        UIApplication.sharedApplication().keyWindow().setRootViewController(firstSet.getController());
    }

    public void showSecondSet(CourseInfo info) {
        UIApplication.sharedApplication().keyWindow().setRootViewController(secondSet.getController());
        secondSet.updateCourse(info);
    }

    /**
     * Returns the controller built by startAsPhone, and null before launching has finished.
     */
    public UINavigationController getNagivationController() {
        return nagivationController;
    }
}
