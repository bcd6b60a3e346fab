/*
 * Wraps one SQLite handle, opened once in the static initializer, behind static helpers that run a
 * statement and then read rows with fetchRow. The helpers differ in how much of the result they
 * keep: the first cell, the first column of every row, one whole row, or every non-empty row. The
 * settings table serves as a key-value store through getProperty, setProperty and deleteProperty.
 */
package gr.fenrezo.eclass.server;

import valvodor.ios.foundation.Foundation;
import valvodor.ios.plugin.sqlite.SQLite;
import valvodor.ios.plugin.sqlite.SQLiteManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Database {

    private static final SQLite userdb;

    static {
        userdb = SQLiteManager.getDatabase("user.db", true);
    }

    // escapes single quotes for use inside an SQL string literal
    static String escape(String str) {
        // For example, it's becomes it''s; null passes through as null.
        return str == null ? null : str.replace("'", "''");
    }

    public static String getProperty(String key) {  // gets a string value
        userdb.query("select value from settings where key='" + escape(key) + "';");
        List<String> result = userdb.fetchRow();
        // Returns the value of the first matching row, or null when no row matched.
        return result == null ? null : result.get(0);
    }

    public static void setProperty(String key, String value) { // sets a string value
        // A null value deletes the key. Otherwise an existing key is updated in place and a
        // missing one is inserted, so this path never adds a second row for a key.
        if (value == null) {
            deleteProperty(key);
        } else if (getProperty(key) == null) {
            userdb.query("insert into settings (key,value) VALUES ('" + escape(key) + "', '" + escape(value) + "');");
        } else {
            userdb.query("update settings set value='" + escape(value) + "' where key='" + escape(key) + "';");
        }
    }

    public static void deleteProperty(String key) {
        userdb.query("delete from settings where key='" + escape(key) + "';");
    }

    public static String getResult(String query) {
        userdb.query(query);
        List<String> fetched = userdb.fetchRow();
        // Unlike getProperty, an empty row also yields null.
        return fetched == null || fetched.isEmpty() ? null : fetched.get(0);
    }

    public static int query(String query) {
        userdb.query(query);
        // Returns the row id of the last insert, which AccountManager.addAccount uses as the new
        // account id.
        return userdb.lastInsertID();
    }

    public static List<String> queryMulti(String query) {
        List<String> out = new ArrayList<>();
        userdb.query(query);
        List<String> fetched;
        // Keeps the first column of each non-empty row, in fetch order.
        while ((fetched = userdb.fetchRow()) != null) {
            if (!fetched.isEmpty()) {
                out.add(fetched.get(0));
            }
        }
        return out;
    }

    public static List<String> queryList(String query) {
        userdb.query(query);
        // Returns only the first row, or whatever fetchRow gives when there is none.
        return userdb.fetchRow();
    }

    public static List<List<String>> queryArray(String query) {
        List<List<String>> out = new ArrayList<>();
        userdb.query(query);
        List<String> fetched;
        while ((fetched = userdb.fetchRow()) != null) {
            if (!fetched.isEmpty()) {
                out.add(fetched);
            }
        }
        return out;
    }

    public static String queryItem(String query) {
        userdb.query(query);
        List<String> out = userdb.fetchRow();
        return out != null && !out.isEmpty() ? out.get(0) : null;
    }

    // Clean up old database
    public static void updateDatabase() {
        // Deletes user.db from the first directory the search-path call returns.
        String f = Foundation.NSSearchPathForDirectoriesInDomains(9, 1, true).get(0) + File.separator + "user.db";
        new File(f).delete();
    }
}
