// Stand-in for the UI framework's WKNavigationDelegate (host stand-in, see README).
package valvodor.ios.webkit;

import valvodor.ios.foundation.NSError;

import org.robovm.objc.block.VoidBlock1;

public interface WKNavigationDelegate {

    /**
     * 0 cancels the navigation, 1 allows it.
     */
    default void decidePolicyForNavigationAction(WKWebView webView, WKNavigationAction navigationAction, VoidBlock1<Integer> decisionHandler) {
        decisionHandler.invoke(1);
    }

    default void didFinishNavigation(WKWebView webView, WKNavigation navigation) {
    }

    default void didFailNavigation(WKWebView webView, WKNavigation navigation, NSError error) {
    }

    /**
     * A load that fails before any page is shown: no connection, a bad address, too many redirects.
     */
    default void didFailProvisionalNavigation(WKWebView webView, WKNavigation navigation, NSError error) {
    }
}
