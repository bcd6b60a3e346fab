// Stand-in for the UI framework's UITableViewDataSource (host stand-in, see README).
package valvodor.ios.uikit;

import valvodor.ios.foundation.NSIndexPath;

/**
 * Sections default to one, and editing does nothing unless overridden.
 */
public interface UITableViewDataSource {

    UITableViewCell cellForRowAtIndexPath(UITableView tableView, NSIndexPath indexPath);

    int numberOfRowsInSection(UITableView tableView, int section);

    default int numberOfSectionsInTableView(UITableView tableView) {
        return 1;
    }

    default void commitEditingStyle(UITableView tableView, int editingStyle, NSIndexPath indexPath) {
    }
}
