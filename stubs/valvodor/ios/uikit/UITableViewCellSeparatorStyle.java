// Stand-in for the UI framework's UITableViewCellSeparatorStyle values (host stand-in, see README).
package valvodor.ios.uikit;

public final class UITableViewCellSeparatorStyle {
    public static final int None = 0;

    private UITableViewCellSeparatorStyle() {
    }
}
