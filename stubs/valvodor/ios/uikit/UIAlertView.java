// Stand-in for the UI framework's UIAlertView (host stand-in, see README). show() prints the alert
// and keeps it on the key window until a button is clicked: 0 is the cancel button, then the
// others in order.
package valvodor.ios.uikit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UIAlertView extends UIView {

    private final String title, message;
    private final UIAlertViewDelegate delegate;
    private final List<String> buttons = new ArrayList<>();
    private final int cancelButtonIndex;

    public UIAlertView(String title, String message, UIAlertViewDelegate delegate, String cancelButtonTitle, String... otherButtonTitles) {
        this.title = title;
        this.message = message;
        this.delegate = delegate;
        cancelButtonIndex = cancelButtonTitle == null ? -1 : 0;
        if (cancelButtonTitle != null)
            buttons.add(cancelButtonTitle);
        buttons.addAll(Arrays.asList(otherButtonTitles));
    }

    public String message() {
        return message;
    }

    public int numberOfButtons() {
        return buttons.size();
    }

    public String buttonTitleAtIndex(int index) {
        return buttons.get(index);
    }

    public void show() {
        System.out.println("[alert] " + title + ": " + message + " " + buttons);
        UIWindow window = UIApplication.sharedApplication() == null ? null : UIApplication.sharedApplication().keyWindow();
        if (window != null)
            window.addSubview(this);
    }

    public void dismissWithClickedButtonIndex(int index, boolean animated) {
        removeFromSuperview();
        if (delegate != null)
            delegate.clickedButtonAtIndex(this, index);
    }
}
