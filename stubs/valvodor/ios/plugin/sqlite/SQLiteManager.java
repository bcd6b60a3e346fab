// Stand-in for the UI framework's SQLite plug-in (host stand-in, see README), over sqlite-jdbc. A
// writable database is the app's own copy of the bundle's file, kept in the sandbox's Library
// folder; a read-only one is the bundle's file itself.
package valvodor.ios.plugin.sqlite;

import valvodor.ios.foundation.Foundation;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;

import org.sqlite.SQLiteConfig;

public class SQLiteManager {

    public static SQLite getDatabase(String name, boolean writable) {
        try {
            URL bundled = SQLiteManager.class.getClassLoader().getResource(name);
            File file;
            if (writable) {
                file = new File(Foundation.sandbox(), "Library/" + name);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    copy(bundled, file);
                }
            } else if (bundled != null && "file".equals(bundled.getProtocol())) {
                file = new File(bundled.toURI());
            } else {
                file = File.createTempFile("bundle-", "-" + name);
                file.deleteOnExit();
                copy(bundled, file);
            }
            SQLiteConfig config = new SQLiteConfig();
            config.setReadOnly(!writable);
            Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath(), config.toProperties());
            return new SQLite(connection);
        } catch (Exception e) {
            Foundation.NSLog("Cannot open database " + name + ": " + e);
            return null;
        }
    }

    private static void copy(URL bundled, File to) throws Exception {
        if (bundled == null)
            throw new IllegalStateException("no " + to.getName() + " in the bundle");
        try (InputStream in = bundled.openStream()) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
