// Stand-in for the UI framework's NSData (host stand-in, see README).
package valvodor.ios.foundation;

import java.io.InputStream;
import java.net.URL;

public class NSData extends NSObject {

    private final byte[] bytes;

    NSData(byte[] bytes) {
        this.bytes = bytes;
    }

    public static NSData dataWithBytes(byte[] bytes) {
        return new NSData(bytes.clone());
    }

    /**
     * Reads the whole resource; null when the URL is null or cannot be read.
     */
    public static NSData dataWithContentsOfURL(NSURL url) {
        if (url == null)
            return null;
        try (InputStream in = new URL(url.absoluteString()).openStream()) {
            return new NSData(in.readAllBytes());
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] bytes() {
        return bytes;
    }

    public int length() {
        return bytes.length;
    }
}
