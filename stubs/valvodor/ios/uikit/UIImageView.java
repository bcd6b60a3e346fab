// Stand-in for the UI framework's UIImageView (host stand-in, see README).
package valvodor.ios.uikit;

import valvodor.ios.coregraphics.CGRect;

public class UIImageView extends UIView {

    private UIImage image;

    public UIImageView() {
        super();
    }

    public UIImageView(CGRect frame) {
        super(frame);
    }

    public void setImage(UIImage image) {
        this.image = image;
    }
}
