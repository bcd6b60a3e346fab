// Stand-in for the UI framework's NSMutableURLRequest (host stand-in, see README).
package valvodor.ios.foundation;

public class NSMutableURLRequest extends NSURLRequest {

    public NSMutableURLRequest(NSURL url) {
        super(url);
    }

    public void setTimeoutInterval(double seconds) {
        timeout = seconds;
    }

    public void setHTTPMethod(String method) {
        this.method = method;
    }

    public void setHTTPBody(NSData body) {
        this.body = body;
    }

    public void addValue(String value, String field) {
        headers.merge(field, value, (a, b) -> a + "," + b);
    }
}
