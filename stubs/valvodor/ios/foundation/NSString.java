// Stand-in for the UI framework's NSString helpers (host stand-in, see README).
package valvodor.ios.foundation;

import valvodor.ios.coregraphics.CGSize;
import valvodor.ios.uikit.UIFont;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class NSString extends NSObject {

    private static final String LEGAL = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.~!*'();:@&=+$,/?#[]";

    /**
     * Percent-escapes every UTF-8 byte that may not stand in a URL as it is, so the reserved
     * characters (& = + / ? ...) stay; null gives null.
     */
    public static String stringByAddingPercentEscapesUsingEncoding(String str, long encoding) {
        if (str == null)
            return null;
        StringBuilder out = new StringBuilder();
        for (byte b : str.getBytes(StandardCharsets.UTF_8)) {
            if (b >= 0 && LEGAL.indexOf(b) >= 0)
                out.append((char) b);
            else
                out.append(String.format("%%%02X", b & 0xff));
        }
        return out.toString();
    }

    /**
     * Decodes %XX sequences as UTF-8 bytes; null gives null, and so does a broken sequence.
     */
    public static String stringByReplacingPercentEscapesUsingEncoding(String str, long encoding) {
        if (str == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '%') {
                if (i + 2 >= bytes.length)
                    return null;
                try {
                    out.write(Integer.parseInt(new String(bytes, i + 1, 2, StandardCharsets.US_ASCII), 16));
                } catch (NumberFormatException e) {
                    return null;
                }
                i += 2;
            } else {
                out.write(bytes[i]);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    public static CGSize sizeWithFont(String str, UIFont font) {
        Font awt = new Font(Font.SANS_SERIF, font.isBold() ? Font.BOLD : Font.PLAIN, 1).deriveFont((float) font.pointSize());
        Rectangle2D bounds = awt.getStringBounds(str, new FontRenderContext(null, true, true));
        return new CGSize(bounds.getWidth(), bounds.getHeight());
    }
}
