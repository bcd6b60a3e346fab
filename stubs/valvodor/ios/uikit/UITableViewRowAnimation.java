// Stand-in for the UI framework's UITableViewRowAnimation values (host stand-in, see README).
package valvodor.ios.uikit;

public final class UITableViewRowAnimation {
    public static final int Right = 1;

    private UITableViewRowAnimation() {
    }
}
