// Stand-in for the UI framework's UIGraphics (host stand-in, see README): the host draws nothing.
package valvodor.ios.uikit;

import valvodor.ios.coregraphics.CGContext;

public class UIGraphics {

    public static CGContext getCurrentContext() {
        return new CGContext();
    }
}
