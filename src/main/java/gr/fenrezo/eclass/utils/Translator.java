/*
 * Looks up a display string for a tag in the bundled locales database, using the el table when the
 * device language is el and en otherwise. It falls back to the tag itself when no row matches.
 */
package gr.fenrezo.eclass.utils;

import valvodor.ios.foundation.NSLocale;
import valvodor.ios.plugin.sqlite.SQLite;
import valvodor.ios.plugin.sqlite.SQLiteManager;

import java.util.List;

public class Translator {

    private static final String clocale = NSLocale.currentLocale().languageCode().equals("el") ? NSLocale.currentLocale().languageCode() : "en";
    // Connect to DB
    private static final SQLite locales = SQLiteManager.getDatabase("locales.db", false);

    public static String μ(String str) {
        // Escape single quotes so the tag stays a literal in the query
        String tag = str == null ? null : str.replace("'", "''");
        // The locale code serves as the table name.
        locales.query("select value from " + clocale + " where tag = '" + tag + "';");
        List<String> row = locales.fetchRow();

        return row == null || row.isEmpty() ? str : row.get(0);
    }

}
