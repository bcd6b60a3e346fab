// Stand-in for the UI framework's NSIndexPath (host stand-in, see README).
package valvodor.ios.foundation;

import java.util.Objects;

public class NSIndexPath extends NSObject {

    /**
     * Holds only a row and a section, while Foundation's NSIndexPath can hold any number of
     * indexes.
     */
    private final int row, section;

    private NSIndexPath(int row, int section) {
        this.row = row;
        this.section = section;
    }

    public static NSIndexPath indexPathForRowInSection(int row, int section) {
        return new NSIndexPath(row, section);
    }

    public int row() {
        return row;
    }

    public int section() {
        return section;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NSIndexPath && ((NSIndexPath) o).row == row && ((NSIndexPath) o).section == section;
    }

    @Override
    public int hashCode() {
        return Objects.hash(row, section);
    }
}
