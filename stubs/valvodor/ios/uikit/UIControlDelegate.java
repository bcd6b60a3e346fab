// Stand-in for the UI framework's control action type (host stand-in, see README).
package valvodor.ios.uikit;

@FunctionalInterface
public interface UIControlDelegate {

    void exec(UIControl control, UIEvent event);
}
