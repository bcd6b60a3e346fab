// Stand-in for the UI framework's UIBarButtonItem (host stand-in, see README).
package valvodor.ios.uikit;

public class UIBarButtonItem {

    private final UIImage image;
    private final Runnable action;
    private String title;

    public UIBarButtonItem(UIImage image, int style, Runnable action) {
        this.image = image;
        this.action = action;
    }

    public Runnable action() {
        return action;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
