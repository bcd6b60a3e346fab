/*
 * Stores server accounts in two places. The display name, server address and sso value go
 * percent-escaped into the accounts table through Database, while the username, password and token
 * go into KeyHolder under the row id. addAccount returns that id, and the other methods take it to
 * read, rename or delete the account. The getters undo the escaping through toName.
 */
package gr.fenrezo.eclass.server;

import valvodor.ios.foundation.NSString;

import java.util.List;

public class AccountManager {

    public static boolean isValid(String str) {
        // Rejects empty strings and any string containing a space or a single quote; a null
        // argument throws.
        return !(str.length() == 0 || str.contains(" ") || str.contains("'"));
    }

    public static int countAccounts() {
        String num = Database.getResult("select count(*) from accounts;");
        // No result gives 0; a non-numeric result would throw from parseInt.
        return num == null ? 0 : Integer.parseInt(num);
    }

    public static String addAccount(String name, String url, String user, String pass, String token, String sso) {
        // if the token is a token string
        // extract the user name and the token from it
        if (token.startsWith(URLDef.ECLASS_TOKEN)) {
            token = token.substring(URLDef.ECLASS_TOKEN.length());
            int pos = token.indexOf("|");
            user = token.substring(0, pos);
            token = token.substring(pos + 1);
        }
        // The new row id is returned and becomes the keychain key. Credentials go to the keychain,
        // never into the accounts table. Values are stored percent-escaped, as toName reads them.
        String id = String.valueOf(Database.query("insert into accounts (name, domain, sso) values ('"
                + Database.escape(NSString.stringByAddingPercentEscapesUsingEncoding(name, 4)) + "','"
                + Database.escape(NSString.stringByAddingPercentEscapesUsingEncoding(url, 4)) + "','"
                + Database.escape(NSString.stringByAddingPercentEscapesUsingEncoding(sso, 4)) + "');"));
        KeyHolder.setUsername(id, user);
        KeyHolder.setPassword(id, pass);
        KeyHolder.setToken(id, token);
        return id;
    }

    public static void updateName(String id, String newname) {
        String newname_e = NSString.stringByAddingPercentEscapesUsingEncoding(newname, 4);
        // Skips the update when escaping yields null or empty, so a blank name never replaces the
        // stored one.
        if (newname_e != null && !newname_e.isEmpty()) {
            Database.query("update accounts set name='" + Database.escape(newname_e) + "' where id=" + id + ";");
        }
    }

    public static void deleteAccount(String id) {
        Database.query("delete from accounts where id = " + id + ";");
        // Removes both the table row and the three keychain entries under the same id.
        KeyHolder.deleteAccount(id);
    }

    public static List<String> getAccountIDs() {
        return Database.queryMulti("select id from accounts;");
    }

    public static String getAccountName(String id) {
        return toName(Database.getResult("select name from accounts where id = " + id + ";"));
    }

    public static String getAccountURL(String id) {
        return toName(Database.getResult("select domain from accounts where id = " + id + ";"));
    }

    public static String getAccountSSO(String id) {
        return toName(Database.getResult("select sso from accounts where id = " + id + ";"));
    }

    private static String toName(String rawStr) {
        // The literal text "null" is treated as a missing value too.
        if (rawStr != null && rawStr.equals("null")) {
            rawStr = null;
        }
        return rawStr == null ? null : NSString.stringByReplacingPercentEscapesUsingEncoding(rawStr, 4);
    }
}
