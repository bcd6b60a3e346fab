// Stand-in for the UI framework's Foundation functions (host stand-in, see README). The app's
// sandbox is the folder named by the system property "app.sandbox" (default target/sandbox).
package valvodor.ios.foundation;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class Foundation {

    public static File sandbox() {
        return new File(System.getProperty("app.sandbox", "target/sandbox"));
    }

    public static void NSLog(String message) {
        System.err.println(message);
    }

    /**
     * Only the documents directory (9) is known; it is the sandbox's Documents folder.
     */
    public static List<String> NSSearchPathForDirectoriesInDomains(long directory, long domainMask, boolean expandTilde) {
        if (directory != 9)
            return Collections.emptyList();
        File documents = new File(sandbox(), "Documents");
        documents.mkdirs();
        return Collections.singletonList(documents.getAbsolutePath());
    }
}
