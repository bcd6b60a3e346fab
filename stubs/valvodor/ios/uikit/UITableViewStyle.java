// Stand-in for the UI framework's UITableViewStyle values (host stand-in, see README).
package valvodor.ios.uikit;

public final class UITableViewStyle {
    public static final int Grouped = 1;

    private UITableViewStyle() {
    }
}
