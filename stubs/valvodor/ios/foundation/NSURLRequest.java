// Stand-in for the UI framework's NSURLRequest (host stand-in, see README).
package valvodor.ios.foundation;

import java.util.LinkedHashMap;
import java.util.Map;

public class NSURLRequest extends NSObject {

    protected final NSURL url;
    protected String method = "GET";
    protected NSData body;
    protected double timeout = 60;
    /**
     * Header names are matched case-sensitively here, unlike the platform's requests, which ignore
     * case.
     */
    protected final Map<String, String> headers = new LinkedHashMap<>();

    public NSURLRequest(NSURL url) {
        this.url = url;
    }

    public static NSURLRequest requestWithURL(NSURL url) {
        return new NSURLRequest(url);
    }

    public NSURL URL() {
        return url;
    }

    public String HTTPMethod() {
        return method;
    }

    public NSData HTTPBody() {
        return body;
    }

    public double timeoutInterval() {
        return timeout;
    }

    public Map<String, String> allHTTPHeaderFields() {
        return headers;
    }
}
