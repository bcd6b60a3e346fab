// Stand-in for the UI framework's WKNavigationAction (host stand-in, see README).
package valvodor.ios.webkit;

import valvodor.ios.foundation.NSURLRequest;

public class WKNavigationAction {

    private final NSURLRequest request;

    WKNavigationAction(NSURLRequest request) {
        this.request = request;
    }

    public NSURLRequest request() {
        return request;
    }
}
