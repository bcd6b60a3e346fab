// Stand-in for the UI framework's UITableViewDelegate (host stand-in, see README).
package valvodor.ios.uikit;

import valvodor.ios.foundation.NSIndexPath;

public interface UITableViewDelegate {

    default void didSelectRowAtIndexPath(UITableView tableView, NSIndexPath indexPath) {
    }

    default double heightForHeaderInSection(UITableView tableView, int section) {
        return 0;
    }

    default UIView viewForHeaderInSection(UITableView tableView, int section) {
        return null;
    }
}
