// Stand-in for the UI framework's UITapGestureRecognizer (host stand-in, see README).
package valvodor.ios.uikit;

import valvodor.ios.foundation.NSSelector;

public class UITapGestureRecognizer extends UIGestureRecognizer {

    public UITapGestureRecognizer(NSSelector<UIGestureRecognizer> action) {
        super(action);
    }
}
