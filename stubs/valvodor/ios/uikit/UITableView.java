// Stand-in for the UI framework's UITableView (host stand-in, see README). reloadData asks the data
// source for every row's cell and holds those cells as its shown subviews; cells it no longer shows
// are kept for reuse.
package valvodor.ios.uikit;

import valvodor.ios.coregraphics.CGPoint;
import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.foundation.NSIndexPath;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class UITableView extends UIView {

    private UITableViewDataSource dataSource;
    private UITableViewDelegate delegate;
    private double rowHeight = 44;
    private boolean allowsSelection = true, needsReload = true;
    private NSIndexPath selected;
    private final List<List<UITableViewCell>> shown = new ArrayList<>();
    private final List<UIView> headers = new ArrayList<>();
    private final List<UITableViewCell> free = new ArrayList<>();

    public UITableView() {
        super();
    }

    public UITableView(CGRect frame) {
        super(frame);
    }

    /**
     * Style ignored in this stub, unlike UIKit.
     */
    public UITableView(CGRect frame, int style) {
        super(frame);
    }

    public UITableViewDataSource dataSource() {
        return dataSource;
    }

    public void setDataSource(UITableViewDataSource dataSource) {
        this.dataSource = dataSource;
        needsReload = true;
    }

    public UITableViewDelegate delegate() {
        return delegate;
    }

    public void setDelegate(UITableViewDelegate delegate) {
        this.delegate = delegate;
    }

    public double rowHeight() {
        return rowHeight;
    }

    public void setRowHeight(double rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setAllowsSelection(boolean allowsSelection) {
        this.allowsSelection = allowsSelection;
    }

    /**
     * Ignored in this stub, like setSeparatorStyle below, unlike UIKit.
     */
    public void setAllowsMultipleSelection(boolean allows) {
    }

    public void setSeparatorStyle(int style) {
    }

    /**
     * A table that has not loaded its rows yet loads them in its first layout pass.
     */
    @Override
    public void layoutSubviews() {
        if (needsReload)
            reloadData();
        super.layoutSubviews();
    }

    /**
     * Asks the data source for a cell for every row at once, where UIKit asks only for rows on
     * screen, so each row's cell stays a subview until the next reload or delete.
     */
    public void reloadData() {
        needsReload = false;
        for (List<UITableViewCell> section : shown) {
            for (UITableViewCell cell : section) {
                cell.removeFromSuperview();
                free.add(cell);
            }
        }
        shown.clear();
        headers.forEach(UIView::removeFromSuperview);
        headers.clear();
        if (dataSource == null)
            return;
        int sections = dataSource.numberOfSectionsInTableView(this);
        for (int s = 0; s < sections; s++) {
            UIView header = delegate == null ? null : delegate.viewForHeaderInSection(this, s);
            if (header != null) {
                headers.add(header);
                addSubview(header);
            }
            List<UITableViewCell> cells = new ArrayList<>();
            shown.add(cells);
            int rows = dataSource.numberOfRowsInSection(this, s);
            for (int r = 0; r < rows; r++) {
                UITableViewCell cell = dataSource.cellForRowAtIndexPath(this, NSIndexPath.indexPathForRowInSection(r, s));
                free.remove(cell);
                cells.add(cell);
                addSubview(cell);
            }
        }
    }

    /**
     * A held cell of this identifier that no row shows, or null.
     */
    public UITableViewCell dequeueReusableCellWithIdentifier(String identifier) {
        for (UITableViewCell cell : free) {
            if (identifier.equals(cell.reuseIdentifier())) {
                free.remove(cell);
                return cell;
            }
        }
        return null;
    }

    public int numberOfSections() {
        return shown.size();
    }

    public int numberOfRowsInSection(int section) {
        return shown.get(section).size();
    }

    /**
     * The shown cell of this row, or null.
     */
    public UITableViewCell cellForRowAtIndexPath(NSIndexPath path) {
        if (path.section() >= shown.size() || path.row() >= shown.get(path.section()).size())
            return null;
        return shown.get(path.section()).get(path.row());
    }

    /**
     * Rows stand one below the other, rowHeight each, across the sections.
     */
    public NSIndexPath indexPathForRowAtPoint(CGPoint point) {
        if (point.getY() < 0 || rowHeight <= 0)
            return null;
        // Section headers take no height in this reckoning, unlike UIKit.
        int index = (int) (point.getY() / rowHeight);
        for (int s = 0; s < shown.size(); s++) {
            if (index < shown.get(s).size())
                return NSIndexPath.indexPathForRowInSection(index, s);
            index -= shown.get(s).size();
        }
        return null;
    }

    /**
     * Fails, as the framework does, when the data source does not already hold that many rows fewer.
     */
    public void deleteRowsAtIndexPaths(List<NSIndexPath> paths, int animation) {
        for (int s = 0; s < shown.size(); s++) {
            final int section = s;
            long deleted = paths.stream().filter(p -> p.section() == section).count();
            if (dataSource.numberOfRowsInSection(this, s) != shown.get(s).size() - deleted)
                throw new IllegalStateException("Invalid update: invalid number of rows in section " + s);
        }
        List<NSIndexPath> sorted = new ArrayList<>(paths);
        sorted.sort(Comparator.comparing(NSIndexPath::row).reversed());
        for (NSIndexPath path : sorted) {
            UITableViewCell cell = shown.get(path.section()).remove(path.row());
            cell.removeFromSuperview();
            free.add(cell);
        }
    }

    public NSIndexPath indexPathForSelectedRow() {
        return selected;
    }

    public void selectRowAtIndexPath(NSIndexPath path, boolean animated, int scrollPosition) {
        if (allowsSelection)
            selected = path;
    }

    public void deselectRowAtIndexPath(NSIndexPath path, boolean animated) {
        if (path != null && path.equals(selected))
            selected = null;
    }
}
