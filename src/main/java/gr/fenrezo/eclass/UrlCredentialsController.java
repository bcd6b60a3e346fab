/*
 * Loads the given URL in a web view and checks each navigation request. If a request URL, with %7C
 * turned into "|", begins with URLDef.ECLASS_TOKEN, that string is stored as the token of a new
 * account, replacing the account under oldID when one is given. The navigation is then cancelled.
 * The controller either swaps itself for a new PortfolioController or pops back and asks the
 * existing one to update its data. Any other request is allowed.
 */
package gr.fenrezo.eclass;

import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.foundation.NSURL;
import valvodor.ios.foundation.NSURLRequest;
import valvodor.ios.uikit.UINavigationController;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewController;
import valvodor.ios.webkit.WKNavigationAction;
import valvodor.ios.webkit.WKNavigationDelegate;
import valvodor.ios.webkit.WKWebView;

import gr.fenrezo.eclass.server.AccountManager;
import gr.fenrezo.eclass.server.URLDef;
import gr.fenrezo.eclass.utils.Theme;
import gr.fenrezo.eclass.utils.Toolbox;

import java.lang.ref.WeakReference;

import org.robovm.objc.block.VoidBlock1;

public class UrlCredentialsController extends UIViewController {

    /**
     * When null, no portfolio is waiting below this screen, so a new one is pushed after sign-in.
     */
    private final WeakReference<PortfolioController> portfolio_brother; 
    private final String domainName;
    private final String name;
    /**
     * When set, the account with this id is deleted before the new account is added.
     */
    private final String oldID;
    private final String url;

    public UrlCredentialsController(String url, String name, String domainName, WeakReference<PortfolioController> portfolio_brother, String oldID) {
        this.portfolio_brother = portfolio_brother;
        this.name = name;
        this.domainName = domainName;
        this.oldID = oldID;
        this.url = url;
    }

    @Override
    public void loadView() {

        // Fixed starting size; the web view inside is placed by anchors relative to this view.
        UIView mainContent = new UIView(new CGRect(0, 0, 414, 736));

        Toolbox.addBackgroundImage(mainContent, Theme.background);

        Toolbox.toolbox().addTopLogo(mainContent);
        Toolbox.toolbox().addBackButton((sender) -> {
            navigationController().popToRootViewControllerAnimated(true);
        }, mainContent);


        WKWebView wv = new WKWebView();
        wv.setTranslatesAutoresizingMaskIntoConstraints(false);
        wv.setNavigationDelegate(new WKNavigationDelegate() {
            @Override
            public void decidePolicyForNavigationAction(WKWebView wkwv, WKNavigationAction navaction, VoidBlock1<Integer> decisionHandler) {
                // A request with no URL is allowed through unchanged.
                if(navaction != null && navaction.request() != null && navaction.request().URL() != null){
                // For example, a URL ending in "%7Cabc" becomes one ending in "|abc" before the
                // prefix check.
                String mytoken = navaction.request().URL().absoluteString().replace("%7C", "|");
                if(mytoken.startsWith(URLDef.ECLASS_TOKEN)){
                    if(oldID != null){
                        AccountManager.deleteAccount(oldID);
                    }
                    
                    // Returns the new account's id, which the new PortfolioController is built
                    // with.
                    String newAccount = AccountManager.addAccount(name, domainName, null ,null , mytoken, url);
                    UINavigationController nc = navigationController();

                    if(nc != null){

                        if(portfolio_brother == null){
                            // Popping without animation and then pushing with animation makes the
                            // portfolio appear to replace this screen in a single transition.
                            nc.popViewControllerAnimated(false);
                            nc.pushViewController(new PortfolioController(newAccount, false), true);
                        }else{
                            nc.popViewControllerAnimated(true);
                            portfolio_brother.get().updateData();
                        }
                    }

                    // WebKit's policy values: 0 cancels the load, so the token URL is never shown;
                    // 1 allows it.
                    decisionHandler.invoke(0);

                }else{
                    decisionHandler.invoke(1);
                }}
                else{
                    decisionHandler.invoke(1);
                }
            }
        });
        

       wv.loadRequest(NSURLRequest.requestWithURL(NSURL.URLWithString(url)));
       // The web view is added to mainContent before its anchors are activated, because
       // constraints need both views in the same hierarchy.
       mainContent.addSubview(wv);
        wv.centerXAnchor().constraintEqualToAnchor(mainContent.centerXAnchor()).setActive(true);
        wv.topAnchor().constraintEqualToAnchor(mainContent.topAnchor(), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(280)).setActive(true);
        wv.widthAnchor().constraintEqualToAnchor(mainContent.widthAnchor()).setActive(true);
        wv.bottomAnchor().constraintEqualToAnchor(mainContent.bottomAnchor()).setActive(true);
        
        setView(mainContent);

    }        
}
