// Stand-in for the UI framework's UITableViewCellAccessoryType values (host stand-in, see README).
package valvodor.ios.uikit;

public final class UITableViewCellAccessoryType {
    public static final int None = 0;

    private UITableViewCellAccessoryType() {
    }
}
