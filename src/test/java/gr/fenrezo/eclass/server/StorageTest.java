/*
 * Checks the account store and the settings table, with app.sandbox set to a fresh temp folder
 * before any test so that all writes go there. AccountManager, KeyHolder and Database are used
 * only through static calls. The tests expect values holding quotes, '%' or Greek text to
 * round-trip unchanged.
 */
package gr.fenrezo.eclass.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

class StorageTest {

    @BeforeAll
    static void sandbox() throws Exception {
        System.setProperty("app.sandbox", Files.createTempDirectory("sandbox").toString());
    }

    @Test
    void validTextIsNotEmptyAndHasNoSpaceOrQuote() {
        // '@' and '.' are allowed; an empty string, a space or a single quote is rejected.
        assertTrue(AccountManager.isValid("user.name@x"));
        assertFalse(AccountManager.isValid(""));
        assertFalse(AccountManager.isValid("two words"));
        assertFalse(AccountManager.isValid("o'neil"));
    }

    @Test
    void aTokenStringGivesTheUserAndTheToken() {
        // With a null user and password, "eclass-token:maria|abc|def" is expected to split at the
        // first '|' after the prefix, giving maria as the user and abc|def as the token.
        String id = AccountManager.addAccount("n", "http://x/", null, null, "eclass-token:maria|abc|def", "http://x/sso");
        assertEquals("maria", KeyHolder.getUsername(id));
        assertEquals("abc|def", KeyHolder.getToken(id));
        assertEquals("http://x/sso", AccountManager.getAccountSSO(id));
        String plain = AccountManager.addAccount("n", "http://x/", "nikos", "pw", "tok", null);
        assertEquals("tok", KeyHolder.getToken(plain));
        assertNull(AccountManager.getAccountSSO(plain));
        // Deleting is expected to remove both the stored token and the id from the account list.
        AccountManager.deleteAccount(plain);
        assertNull(KeyHolder.getToken(plain));
        assertFalse(AccountManager.getAccountIDs().contains(plain));
    }

    @Test
    void aNameReadsBackAsItWasUpdated() {
        String id = AccountManager.addAccount("n", "http://x/", "u", "p", "t", null);
        // Greek letters, single quotes and '%' are expected to read back unchanged.
        AccountManager.updateName(id, "Πανεπιστήμιο 'Α' 100%");
        assertEquals("Πανεπιστήμιο 'Α' 100%", AccountManager.getAccountName(id));
    }

    @Test
    void aPropertyIsInsertedUpdatedAndDeleted() {
        // Setting the same key twice is expected to update the row rather than add one, as the
        // count of 1 checks. The raw query doubles the quote in key's, as SQL requires, and a null
        // value is expected to delete the row.
        Database.setProperty("key's", "one");
        Database.setProperty("key's", "two");
        assertEquals("two", Database.getProperty("key's"));
        assertEquals("1", Database.getResult("select count(*) from settings where key = 'key''s';"));
        Database.setProperty("key's", null);
        assertNull(Database.getProperty("key's"));
    }
}
