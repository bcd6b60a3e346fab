// Stand-in for the UI framework's NSURL (host stand-in, see README): any scheme is taken.
package valvodor.ios.foundation;

import java.net.URI;
import java.net.URISyntaxException;

public class NSURL extends NSObject {

    private final URI uri;

    private NSURL(URI uri) {
        this.uri = uri;
    }

    /**
     * Null when the string is null or not a valid absolute URL.
     */
    public static NSURL URLWithString(String string) {
        try {
            URI uri = new URI(string);
            return uri.getScheme() == null ? null : new NSURL(uri);
        } catch (URISyntaxException | NullPointerException e) {
            return null;
        }
    }

    public String absoluteString() {
        return uri.toString();
    }
}
