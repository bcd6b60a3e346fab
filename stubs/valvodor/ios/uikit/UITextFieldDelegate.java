// Stand-in for the UI framework's UITextFieldDelegate (host stand-in, see README).
package valvodor.ios.uikit;

public interface UITextFieldDelegate {

    default void didBeginEditing(UITextField textField) {
    }

    default boolean shouldReturn(UITextField textField) {
        return true;
    }
}
