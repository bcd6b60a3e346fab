// Stand-in for the UI framework's WKWebView (host stand-in, see README). It fetches pages over HTTP
// on the main thread, asks its navigation delegate before each navigation (the first and each
// redirect), and keeps the URL and text of the page it shows. It renders nothing.
package valvodor.ios.webkit;

import valvodor.ios.foundation.NSError;
import valvodor.ios.foundation.NSMutableURLRequest;
import valvodor.ios.foundation.NSURL;
import valvodor.ios.foundation.NSURLConnection;
import valvodor.ios.foundation.NSURLRequest;
import valvodor.ios.uikit.UIScrollView;
import valvodor.ios.uikit.UIView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class WKWebView extends UIView {

    private static final int MAX_REDIRECTS = 10;
    private final UIScrollView scrollView = new UIScrollView();
    private WKNavigationDelegate navigationDelegate;
    private NSURL url;
    private String text;

    public UIScrollView scrollView() {
        return scrollView;
    }

    public void setNavigationDelegate(WKNavigationDelegate delegate) {
        navigationDelegate = delegate;
    }

    public NSURL URL() {
        return url;
    }

    /**
     * The text of the page shown.
     */
    public String pageText() {
        return text;
    }

    /**
     * Neither the navigation delegate nor the policy check is called here, while WebKit reports an
     * HTML string load to the delegate as well, ending in didFinishNavigation.
     */
    public void loadHTMLString(String html, NSURL baseURL) {
        url = baseURL;
        text = html;
    }

    /**
     * Starts the load on the main thread once the caller's work there is done.
     */
    public void loadRequest(NSURLRequest request) {
        if (request != null)
            performSelector(r -> navigate(request), null, 0.001);
    }

    private void navigate(NSURLRequest request) {
        WKNavigation navigation = new WKNavigation();
        for (int hop = 0; hop <= MAX_REDIRECTS; hop++) {
            if (!allowed(request))
                return;
            String address = request.URL().absoluteString();
            // Only http and https addresses are fetched here, and any other scheme fails with
            // -1002; WebKit also loads schemes such as file, data and about.
            if (!address.startsWith("http:") && !address.startsWith("https:")) {
                fail(navigation, -1002, "unsupported URL: " + address);
                return;
            }
            try {
                HttpURLConnection con = NSURLConnection.connect(request, false);
                int status = con.getResponseCode();
                String location = con.getHeaderField("Location");
                if (status / 100 == 3 && location != null) {
                    request = new NSMutableURLRequest(NSURL.URLWithString(URI.create(address).resolve(location).toString()));
                    continue;
                }
                try (InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream()) {
                    // The body is always decoded as UTF-8, while WebKit follows the charset the
                    // response declares.
                    text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                url = request.URL();
                if (navigationDelegate != null)
                    navigationDelegate.didFinishNavigation(this, navigation);
                return;
            } catch (Exception e) {
                fail(navigation, -1004, e.toString());
                return;
            }
        }
        fail(navigation, -1007, "too many HTTP redirects");
    }

    private boolean allowed(NSURLRequest request) {
        if (navigationDelegate == null)
            return true;
        int[] policy = {1};
        navigationDelegate.decidePolicyForNavigationAction(this, new WKNavigationAction(request), decision -> policy[0] = decision);
        return policy[0] == 1;
    }

    private void fail(WKNavigation navigation, long code, String description) {
        if (navigationDelegate != null)
            navigationDelegate.didFailProvisionalNavigation(this, navigation, new NSError(code, description));
    }
}
