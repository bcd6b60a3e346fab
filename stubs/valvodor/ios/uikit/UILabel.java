// Stand-in for the UI framework's UILabel (host stand-in, see README).
package valvodor.ios.uikit;

import valvodor.ios.coregraphics.CGRect;

public class UILabel extends UIView {

    private String text;
    private UIFont font = UIFont.systemFontOfSize(17);

    public UILabel() {
        super();
    }

    public UILabel(CGRect frame) {
        super(frame);
    }

    public String text() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public UIFont font() {
        return font;
    }

    public void setFont(UIFont font) {
        this.font = font;
    }

    /**
     * This and the next three setters do nothing here, unlike UIKit.
     */
    public void setTextColor(UIColor color) {
    }

    public void setTextAlignment(int alignment) {
    }

    public void setNumberOfLines(int lines) {
    }

    public void setLineBreakMode(int mode) {
    }
}
