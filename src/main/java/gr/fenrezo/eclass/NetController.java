/*
 * Shows a web page in a WKWebView below the top logo, loading URLs passed to update, with "token="
 * plus the stored token sent through Session.createRequest when asSession is set. A caller may
 * call lazyUpdate before the view exists; loadView then replays those stored arguments into update
 * once the web view has its frame and navigation delegate. update switches FogOfWar on, and the
 * delegate switches it off when a navigation finishes or fails, showing a connection alert for
 * every failure except code -999. clearWebView swaps in a blank transparent page and empties the
 * title.
 */
package gr.fenrezo.eclass;

import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.foundation.NSError;
import valvodor.ios.uikit.UIAlertView;
import valvodor.ios.uikit.UIApplication;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewAutoresizing;
import valvodor.ios.uikit.UIViewController;
import valvodor.ios.webkit.WKNavigation;
import valvodor.ios.webkit.WKNavigationDelegate;
import valvodor.ios.webkit.WKWebView;

import gr.fenrezo.eclass.server.Session;
import gr.fenrezo.eclass.utils.FogOfWar;
import gr.fenrezo.eclass.utils.Theme;
import gr.fenrezo.eclass.utils.Toolbox;

import static gr.fenrezo.eclass.utils.Translator.μ;

public class NetController extends UIViewController {

    /**
     * Blank page with a transparent body; together with setOpaque(false) it lets the view's
     * background show through until a real page loads.
     */
    private static final String CLEAR_VIEW = "<htm><body style=\"background-color: transparent;\"></body></html>";

    private final String token;
    private final WKWebView web;
    private String redirectURL;
    private String lastURL;
    /**
     * The three lazy fields and lazyAsSession hold the arguments of lazyUpdate until loadView
     * runs; a null lazyURL means no load is pending.
     */
    private String lazyURL;
    private String lazyRedirect;
    private String lazyname;
    private boolean lazyAsSession;
    private final boolean presentDoneButton;

    public NetController(String token, boolean presentDoneButton) {
        this.presentDoneButton = presentDoneButton;
        this.token = token;
        web = new WKWebView();
    }

    @Override
    public void loadView() {
        CGRect frame = new CGRect(0, 0, Toolbox.SCREEN_WIDTH, Toolbox.SCREEN_HEIGHT);
        UIView view = new UIView(frame);
        view.setBackgroundColor(UIColor.whiteColor());

        Toolbox.toolbox().addTopLogo(view);
        
        web.scrollView().setBounces(false);
        web.setBackgroundColor(Theme.back);
        web.setOpaque(false);
        web.loadHTMLString(CLEAR_VIEW, null);
        web.setAutoresizingMask(UIViewAutoresizing.FlexibleHeight | UIViewAutoresizing.FlexibleWidth);
        // The web view starts at SCREEN_HEIGHT * toRatioY(280) and takes the remaining height,
        // leaving the band above it free for the logo and buttons added to the same view.
        web.setFrame(new CGRect(0, Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(280), Toolbox.SCREEN_WIDTH, Toolbox.SCREEN_HEIGHT - Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(280)));
        view.addSubview(web);

        setView(view);

        web.setNavigationDelegate(new WKNavigationDelegate() {
            @Override
            public void didFailNavigation(WKWebView webView, WKNavigation navigation, NSError error) {
                // Each callback removes the overlay that update switches on.
                FogOfWar.setEnabled(false);
                // -999: navigation was cancelled
                if (error.code() != -999)
                    new UIAlertView(μ("CONNECTIONERRORTITLE"), μ("CONNECTIONERROR"), null, μ("ACK")).show();
            }

            @Override
            public void didFailProvisionalNavigation(WKWebView webView, WKNavigation navigation, NSError error) {
                // Failures before the page starts to commit get the same handling, so FogOfWar is
                // also cleared when the server cannot be reached at all.
                didFailNavigation(webView, navigation, error);
            }

            @Override
            public void didFinishNavigation(WKWebView webView, WKNavigation navigation) {
                FogOfWar.setEnabled(false);
            }
        });

        // The back button pops just this controller off its navigation stack.
        Toolbox.toolbox().addBackButton(sender -> navigationController().popViewControllerAnimated(true), view);

        if (presentDoneButton) {
            // Only shown when presentDoneButton is set; it asks the app delegate, cast to Main, to
            // show its first set instead of popping.
            Toolbox.toolbox().addTopButton(μ("CLOSE"), sender -> ((Main) UIApplication.sharedApplication().delegate()).showFirstSet(), view, false);
        }

        // Replays a pending lazyUpdate here, after the delegate is installed, so the FogOfWar set
        // by update is cleared by the delegate callbacks.
        if (lazyURL != null) {
            update(lazyURL, lazyRedirect, lazyname, lazyAsSession);
        }
    }

    /**
     * Defaults asSession to true, so the token is sent.
     */
    void update(String lastURL, String redirectURL, String name) {
        update(lastURL, redirectURL, name, true);
    }

    void update(String lastURL, String redirectURL, String name, boolean asSession) {
        setTitle(name);
        FogOfWar.setEnabled(true);
        this.lastURL = lastURL;
        this.redirectURL = redirectURL;
        // With asSession the second argument is built from the token, e.g. token "abc" gives
        // "token=abc"; without it null is passed and no token is attached.
        web.loadRequest(Session.createRequest(lastURL, asSession ? "token=" + token : null));
    }

    void clearWebView() {
        if (web != null) {
            web.loadHTMLString(CLEAR_VIEW, null);
            setTitle("");
        }
    }

    @Override
    public void viewDidAppear(boolean animated) {
        view().layoutSubviews();
    }

    /**
     * Only records the arguments; nothing loads until loadView runs and hands them to update.
     */
    public void lazyUpdate(String URL, String redirectURL, String name, boolean asSession) {
        this.lazyURL = URL;
        this.lazyRedirect = redirectURL;
        this.lazyAsSession = asSession;
        this.lazyname = name;
    }

    @Override
    public boolean shouldAutorotateToInterfaceOrientation(int interfaceOrientation) {
        // Allows rotation to every orientation.
        return true;
    }

}
