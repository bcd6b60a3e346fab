/*
 * Checks sign-in and the accounts list: a password sign-in, alerts for wrong or missing input, the
 * show-password button, a web sign-in through the form on the server's page, the rows of the list,
 * editing or deleting an account, and logout. Every test starts without accounts, so the accounts
 * it adds are the only ones stored.
 */
package gr.fenrezo.eclass;

import static example.UserSession.all;
import static example.UserSession.button;
import static example.UserSession.first;
import static example.UserSession.onMain;
import static example.UserSession.selectRow;
import static example.UserSession.tap;
import static example.UserSession.text;
import static example.UserSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valvodor.ios.coregraphics.CGPoint;
import valvodor.ios.foundation.NSData;
import valvodor.ios.foundation.NSIndexPath;
import valvodor.ios.foundation.NSMutableURLRequest;
import valvodor.ios.uikit.UIAlertView;
import valvodor.ios.uikit.UITableView;
import valvodor.ios.uikit.UITextField;
import valvodor.ios.webkit.WKWebView;

import gr.fenrezo.eclass.server.AccountManager;
import gr.fenrezo.eclass.server.KeyHolder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

class SignInTest extends AppDriver {

    static String server, web;

    @BeforeAll
    static void start() throws Exception {
        server = server(DATA);
        web = server(DATA.replace("logintype: Password", "logintype: Web | /sso"));
        launch();
    }

    @BeforeEach
    void noAccounts() {
        // Clears all accounts so each test's first account is at index 0.
        onMain(() -> AccountManager.getAccountIDs().forEach(AccountManager::deleteAccount));
    }

    private static List<String> accounts() {
        return onMain(AccountManager::getAccountIDs);
    }

    private static void webSignIn(String user, String pass) throws Exception {
        submit(onMain(() -> first(top().view(), WKWebView.class)), user, pass);
        // The sign-in counts as done when the portfolio is on top.
        waitFor(() -> top() instanceof PortfolioController ? true : null);
    }

    /**
     * Fills in and sends the sign-in form the page shows.
     */
    static void submit(WKWebView page, String user, String pass) throws Exception {
        // Polls until the page text holds the form before posting.
        waitFor(() -> page.pageText().contains("<form") ? true : null);
        onMain(() -> {
            // Posts to the page's current URL as a form would.
            NSMutableURLRequest submit = new NSMutableURLRequest(page.URL());
            submit.setHTTPMethod("POST");
            // user and pass are used as they are, without URL encoding.
            submit.setHTTPBody(NSData.dataWithBytes(("uname=" + user + "&pass=" + pass).getBytes()));
            page.loadRequest(submit);
        });
    }

    private static UITableView accountsTable() {
        // The accounts list is the root, so popping to it shows the list.
        onMain(() -> nav().popToRootViewControllerAnimated(false));
        return onMain(() -> first(top().view(), UITableView.class));
    }

    @Test
    void aPasswordSignInStoresTheAccountAndOpensItsPortfolio() {
        signIn(server, "alice", "secret");
        assertInstanceOf(PortfolioController.class, top());
        String id = accounts().get(0);
        // The stored URL ends with a slash, and a password account has no SSO address.
        assertEquals(server + "/", AccountManager.getAccountURL(id));
        assertNull(AccountManager.getAccountSSO(id));
        assertEquals("alice", KeyHolder.getUsername(id));
        assertEquals("secret", KeyHolder.getPassword(id));
        // A token longer than 15 characters counts as issued.
        assertTrue(KeyHolder.getToken(id).length() > 15);
    }

    @Test
    void wrongOrMissingCredentialsAreAlerts() throws Exception {
        signIn(server, "alice", "wrong");
        clickAlert("Wrong username or password.", 0);
        // A correct username with an empty password gives the password alert.
        type(1, "");
        tap(button("button-next-1.png"));
        clickAlert("Please enter a password.", 0);
        type(0, "");
        // The return key runs the same checks as Next; the username is checked before the
        // password, which is still empty.
        onMain(() -> field(0).delegate().shouldReturn(field(0)));
        clickAlert("Please enter a valid username.", 0);
        assertInstanceOf(CredentialsController.class, top());
        assertTrue(accounts().isEmpty());
    }

    @Test
    void theEyeButtonShowsAndHidesThePassword() {
        addServer(server);
        UITextField password = field(1);
        assertTrue(password.isSecureTextEntry());
        // Each tap toggles the field's secure entry; the button is found by this image both times.
        tap(button("login/eye-closed"));
        assertFalse(password.isSecureTextEntry());
        tap(button("login/eye-closed"));
        assertTrue(password.isSecureTextEntry());
    }

    @Test
    void aWebSignInStoresTheTokenOfTheCancelledNavigation() throws Exception {
        addServer(web);
        webSignIn("alice", "secret");
        String id = accounts().get(0);
        // A web account stores the SSO address but no password.
        assertEquals(web + "/sso", AccountManager.getAccountSSO(id));
        assertEquals("alice", KeyHolder.getUsername(id));
        assertNull(KeyHolder.getPassword(id));
        assertTrue(KeyHolder.getToken(id).length() > 15);
    }

    @Test
    void theAccountsListShowsEachAccountAndOpensItsPortfolio() {
        signIn(server, "alice", "secret");
        signIn(server, "bob", "pw");
        UITableView table = accountsTable();
        // Each row reads as username, institute name and account URL.
        assertEquals(List.of("alice Test Institute " + server + "/", "bob Test Institute " + server + "/"),
                onMain(() -> table.subviews().stream().map(row -> text(row)).toList()));
        // Row 1 is bob's account, the second one added.
        selectRow(table, NSIndexPath.indexPathForRowInSection(1, 0));
        assertEquals("Test Institute", top().title());
    }

    private static UIAlertView editRow(UITableView table, int row, int button) throws Exception {
        // Touches the middle of the given row through the table's first gesture recognizer: x is
        // 5, y is rowHeight × (row + 0.5), so row 1 with 44-point rows gives 66.
        onMain(() -> table.gestureRecognizers().get(0).touchesEnded(new CGPoint(5, table.rowHeight() * (row + 0.5))));
        return clickAlert("Choose what to do with this account.", button);
    }

    @Test
    void editingDeletesOrReplacesAnAccount() throws Exception {
        signIn(server, "alice", "secret");
        addServer(web);
        webSignIn("bob", "pw");
        String alice = accounts().get(0), bob = accounts().get(1), token = KeyHolder.getToken(alice);
        UITableView table = accountsTable();
        // Edit mode comes first, so a row touch opens the choice alert.
        tap(button("button-edit-1.png"));
        // bob's web account offers two buttons; button 1 deletes it.
        UIAlertView webChoices = editRow(table, 1, 1);
        assertEquals(2, webChoices.numberOfButtons());
        assertEquals(List.of(alice), accounts());
        assertEquals(1, onMain(() -> all(table, valvodor.ios.uikit.UITableViewCell.class).size()));
        // Deleting the account also removed its token.
        assertNull(KeyHolder.getToken(bob));
        // alice's password account has a third button, Edit, which opens the credentials screen.
        assertEquals("Edit", editRow(table, 0, 2).buttonTitleAtIndex(2));
        assertInstanceOf(CredentialsController.class, top());
        // The username is filled in from the stored account.
        assertEquals("alice", field(0).text());
        type(1, "secret");
        tap(button("button-next-1.png"));
        assertEquals(1, accounts().size());
        assertInstanceOf(PortfolioController.class, top());
        // Editing replaced the account rather than adding one, with a new token.
        assertFalse(token.equals(KeyHolder.getToken(accounts().get(0))));
    }

    @Test
    void logoutReturnsToTheAccounts() {
        signIn(server, "alice", "secret");
        tap(button("button-log-out-1.png"));
        assertInstanceOf(AccountsController.class, top());
    }
}
