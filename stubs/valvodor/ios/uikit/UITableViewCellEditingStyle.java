// Stand-in for the UI framework's UITableViewCellEditingStyle values (host stand-in, see README).
package valvodor.ios.uikit;

public final class UITableViewCellEditingStyle {
    public static final int Delete = 1;

    private UITableViewCellEditingStyle() {
    }
}
