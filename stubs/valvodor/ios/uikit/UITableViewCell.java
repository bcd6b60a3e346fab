// Stand-in for the UI framework's UITableViewCell (host stand-in, see README).
package valvodor.ios.uikit;

public class UITableViewCell extends UIView {

    private final String reuseIdentifier;
    private final UIView contentView = new UIView();

    public UITableViewCell(int style, String reuseIdentifier) {
        this.reuseIdentifier = reuseIdentifier;
        addSubview(contentView);
    }

    public String reuseIdentifier() {
        return reuseIdentifier;
    }

    public UIView contentView() {
        return contentView;
    }

    public int editingStyle() {
        return 0;
    }

    /**
     * This and setSelectionStyle are ignored here, unlike UIKit.
     */
    public void setAccessoryType(int type) {
    }

    public void setSelectionStyle(int style) {
    }
}
