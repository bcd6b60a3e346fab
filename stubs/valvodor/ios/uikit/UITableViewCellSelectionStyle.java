// Stand-in for the UI framework's UITableViewCellSelectionStyle values (host stand-in, see README).
package valvodor.ios.uikit;

public final class UITableViewCellSelectionStyle {
    public static final int Gray = 2;

    private UITableViewCellSelectionStyle() {
    }
}
