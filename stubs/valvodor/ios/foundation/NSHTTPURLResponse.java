// Stand-in for the UI framework's NSHTTPURLResponse (host stand-in, see README).
package valvodor.ios.foundation;

public class NSHTTPURLResponse extends NSURLResponse {

    private final int statusCode;

    NSHTTPURLResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int statusCode() {
        return statusCode;
    }
}
