// Stand-in for the UI framework's UITextField (host stand-in, see README). The return key is
// delegate().shouldReturn(field).
package valvodor.ios.uikit;

public class UITextField extends UIControl {

    private String text = "";
    private String placeholder;
    private boolean secure, firstResponder;
    private UITextFieldDelegate delegate;

    public String text() {
        return text;
    }

    /**
     * Null reads back as the empty text.
     */
    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public UITextFieldDelegate delegate() {
        return delegate;
    }

    public void setDelegate(UITextFieldDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isSecureTextEntry() {
        return secure;
    }

    public void setSecureTextEntry(boolean secure) {
        this.secure = secure;
    }

    /**
     * Always succeeds in this stub, even off screen, where UIKit can return false.
     */
    public boolean becomeFirstResponder() {
        if (!firstResponder) {
            firstResponder = true;
            if (delegate != null)
                delegate.didBeginEditing(this);
        }
        return true;
    }

    /**
     * The delegate is not told that editing ended, unlike UIKit.
     */
    public boolean resignFirstResponder() {
        firstResponder = false;
        return true;
    }

    public void setReturnKeyType(int type) {
    }

    public void setAutocapitalizationType(int type) {
    }

    public void setAutocorrectionType(int type) {
    }

    public void setEnablesReturnKeyAutomatically(boolean enables) {
    }
}
