/*
 * Keeps an account's username, password and token in the keychain, one entry each, under service
 * names built as credentials_<id> plus _username, _password or _token, all with a fixed dummy
 * username. The setters log any text the store call returns. The getters read the entry with the
 * same name. deleteAccount removes all three.
 */
package gr.fenrezo.eclass.server;

import valvodor.ios.foundation.Foundation;
import valvodor.ios.plugin.keychain.STKeychain;

public class KeyHolder {

    private static final String CREDENTIALS = "credentials_";
    private static final String USERNAME = "_username";
    private static final String PASSWORD = "_password";
    private static final String TOKEN = "_token";
    /**
     * Every entry shares this username; the service string alone tells the entries apart.
     */
    private static final String DUMMY_USERNAME = "VALUE";

    public static void setUsername(String id, String username) {
        // For id 7, the service name is credentials_7_username.
        String ret = STKeychain.storeUsername(DUMMY_USERNAME, username, CREDENTIALS + id + USERNAME, true);
        // A non-null return is only logged; the caller is not told.
        if (ret != null) {
            Foundation.NSLog(ret);
        }
    }

    public static String getUsername(String id) {
        return STKeychain.getPasswordForUsername(DUMMY_USERNAME, CREDENTIALS + id + USERNAME);
    }

    public static void setPassword(String id, String password) {
        String ret = STKeychain.storeUsername(DUMMY_USERNAME, password, CREDENTIALS + id + PASSWORD, true);
        if (ret != null) {
            Foundation.NSLog(ret);
        }
    }

    public static String getPassword(String id) {
        return STKeychain.getPasswordForUsername(DUMMY_USERNAME, CREDENTIALS + id + PASSWORD);
    }

    public static void setToken(String id, String token) {
        String ret = STKeychain.storeUsername(DUMMY_USERNAME, token, CREDENTIALS + id + TOKEN, true);
        if (ret != null) {
            Foundation.NSLog(ret);
        }
    }

    public static String getToken(String id) {
        return STKeychain.getPasswordForUsername(DUMMY_USERNAME, CREDENTIALS + id + TOKEN);
    }

    public static void deleteAccount(String id) {
        STKeychain.deleteItemForUsername(DUMMY_USERNAME, CREDENTIALS + id + USERNAME);
        STKeychain.deleteItemForUsername(DUMMY_USERNAME, CREDENTIALS + id + PASSWORD);
        STKeychain.deleteItemForUsername(DUMMY_USERNAME, CREDENTIALS + id + TOKEN);
    }
}
