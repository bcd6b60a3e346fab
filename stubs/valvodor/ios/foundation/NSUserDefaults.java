// Stand-in for the UI framework's NSUserDefaults (host stand-in, see README): kept in a file in
// the app's sandbox.
package valvodor.ios.foundation;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class NSUserDefaults extends NSObject {

    private static NSUserDefaults standard;
    private final File file = new File(Foundation.sandbox(), "Library/Preferences/defaults.properties");
    private final Properties values = new Properties();

    private NSUserDefaults() {
        if (file.exists()) {
            try (FileReader in = new FileReader(file)) {
                values.load(in);
            } catch (IOException e) {
                Foundation.NSLog("Cannot read user defaults: " + e);
            }
        }
    }

    public static synchronized NSUserDefaults standardUserDefaults() {
        if (standard == null)
            standard = new NSUserDefaults();
        return standard;
    }

    public synchronized int integerForKey(String key) {
        try {
            return Integer.parseInt(values.getProperty(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Each call rewrites the whole file at once, while the platform's defaults save changes to
     * disk later rather than on every set.
     */
    public synchronized void setInteger(int value, String key) {
        values.setProperty(key, String.valueOf(value));
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            values.store(out, null);
        } catch (IOException e) {
            Foundation.NSLog("Cannot write user defaults: " + e);
        }
    }
}
