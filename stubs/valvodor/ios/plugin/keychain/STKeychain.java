// Stand-in for the UI framework's keychain plug-in (host stand-in, see README): items are kept by
// user and service in a file in the sandbox's Library folder.
package valvodor.ios.plugin.keychain;

import valvodor.ios.foundation.Foundation;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * Keeps each item under a service/username key in a plain properties file instead of the system
 * keychain; every call reads the whole file and any change rewrites it; an unreadable file is
 * logged and treated as empty.
 */
public class STKeychain {

    private static final File file = new File(Foundation.sandbox(), "Library/keychain.properties");

    public static synchronized String getPasswordForUsername(String username, String service) {
        return load().getProperty(service + "/" + username);
    }

    /**
     * Null on success, else the error. Storing null removes the item.
     */
    public static synchronized String storeUsername(String username, String password, String service, boolean updateExisting) {
        Properties items = load();
        String key = service + "/" + username;
        if (items.containsKey(key) && !updateExisting)
            return "Item already exists: " + service;
        if (password == null)
            items.remove(key);
        else
            items.setProperty(key, password);
        return save(items);
    }

    public static synchronized boolean deleteItemForUsername(String username, String service) {
        Properties items = load();
        return items.remove(service + "/" + username) != null && save(items) == null;
    }

    private static Properties load() {
        Properties items = new Properties();
        if (file.exists()) {
            try (FileReader in = new FileReader(file)) {
                items.load(in);
            } catch (IOException e) {
                Foundation.NSLog("Cannot read keychain: " + e);
            }
        }
        return items;
    }

    private static String save(Properties items) {
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            items.store(out, null);
            return null;
        } catch (IOException e) {
            return "Cannot write keychain: " + e;
        }
    }
}
