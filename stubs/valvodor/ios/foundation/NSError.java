// Stand-in for the UI framework's NSError (host stand-in, see README).
package valvodor.ios.foundation;

public class NSError extends NSObject {

    private final long code;
    private final String description;

    public NSError(long code, String description) {
        this.code = code;
        this.description = description;
    }

    public long code() {
        return code;
    }

    public String localizedDescription() {
        return description;
    }
}
