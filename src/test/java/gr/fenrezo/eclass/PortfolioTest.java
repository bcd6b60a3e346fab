/*
 * Checks the portfolio screen of a signed-in account: course rows under the institute's name,
 * recovery after a failed load, a new login when the stored token is rejected, the registration
 * offer without courses, and an expired web token. One server uses DATA as it is, one lacks the
 * portal tool and one uses web sign-in with tokens that expire at once.
 */
package gr.fenrezo.eclass;

import static example.UserSession.first;
import static example.UserSession.onMain;
import static example.UserSession.text;
import static example.UserSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import valvodor.ios.uikit.UITableView;
import valvodor.ios.webkit.WKWebView;

import gr.fenrezo.eclass.server.AccountManager;
import gr.fenrezo.eclass.server.KeyHolder;

import courseserver.CourseServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.List;

class PortfolioTest extends AppDriver {

    static String server, noRegistration, shortTokens;

    @BeforeAll
    static void start() throws Exception {
        server = server(DATA);
        // Blanks the portaltool line, so this server offers no registration tool.
        noRegistration = server(DATA.replaceAll("portaltool: .*", ""));
        // Token lifetime 0 with web sign-in only, so a token is expired as soon as it is issued.
        shortTokens = server(DATA.replace("tokenlifetime: 3600", "tokenlifetime: 0").replace("logintype: Password", "logintype: Web | /sso"));
        launch();
    }

    /**
     * Taken as the account just signed in.
     */
    private static String lastAccount() {
        List<String> ids = onMain(AccountManager::getAccountIDs);
        return ids.get(ids.size() - 1);
    }

    private static List<String> rows(UITableView table) {
        // One string per table subview, from its joined label texts.
        return onMain(() -> table.subviews().stream().map(row -> text(row)).toList());
    }

    @Test
    void thePortfolioShowsTheCoursesUnderTheInstitutesName() {
        signIn(server, "alice", "secret");
        String id = lastAccount();
        assertEquals("Test Institute", top().title());
        assertEquals("Test Institute", AccountManager.getAccountName(id));
        UITableView table = onMain(() -> first(top().view(), UITableView.class));
        // DATA puts alice's two courses in two groups, Group A and Group B, hence two sections.
        assertEquals(2, table.numberOfSections());
        // Each row reads as name, then code in parentheses.
        assertEquals(List.of("Course One (C1)", "Course Two (C2)"), rows(table));
    }

    @Test
    void aPortfolioLoadedAfterAFailedOneCanBeTapped() throws Exception {
        // A server of its own, so stopping it leaves the other tests' servers running.
        String address = server(DATA);
        signIn(address, "alice", "secret");
        PortfolioController portfolio = (PortfolioController) top();
        UITableView table = onMain(() -> first(portfolio.view(), UITableView.class));
        // The port is kept so a new server can come back at the same address, which the account
        // stored.
        int port = servers.get(address).port();
        servers.get(address).stop();
        onMain(portfolio::updateData);
        clickAlert("Could not connect to the server.", 0);
        // After the failed load the table no longer takes touches.
        assertFalse(onMain(table::isUserInteractionEnabled));
        new CourseServer(port, Files.writeString(Files.createTempFile(sandbox, "data", ".txt"), DATA)).start();
        onMain(portfolio::updateData);
        // The reload on the restarted server must enable the table again.
        waitFor(() -> table.isUserInteractionEnabled() ? true : null);
    }

    @Test
    void aRejectedTokenIsReplacedByANewLoginWithTheStoredPassword() {
        signIn(server, "alice", "secret");
        String id = lastAccount();
        // Stores a token the server does not know.
        KeyHolder.setToken(id, "rejected");
        onMain(() -> nav().popToRootViewControllerAnimated(false));
        onMain(() -> nav().pushViewController(new PortfolioController(id, false), false));
        // Opening the portfolio replaced it through a new login with the stored password.
        assertNotEquals("rejected", KeyHolder.getToken(id));
        assertEquals(2, onMain(() -> first(top().view(), UITableView.class).numberOfSections()));
    }

    @Test
    void withoutCoursesTheAppOffersTheRegistrationPage() throws Exception {
        // bob has no courses in DATA.
        signIn(server, "bob", "pw");
        // Button 1 accepts the offer to register.
        clickAlert("You have no courses yet. Register for a course now?", 1);
        assertInstanceOf(NetController.class, top());
        WKWebView page = onMain(() -> first(top().view(), WKWebView.class));
        waitFor(() -> page.pageText().contains("<h1>Registration</h1>") ? true : null);
        signIn(noRegistration, "bob", "pw");
        clickAlert("You have no courses yet. Register for a course now?", 1);
        // Without a portal tool, accepting leads to a second alert instead of a page.
        clickAlert("You are not registered in any course.", 0);
    }

    @Test
    void anExpiredWebSignInIsAlertedAndAskedForAgain() throws Exception {
        addServer(shortTokens);
        WKWebView page = onMain(() -> first(top().view(), WKWebView.class));
        // The token issued by this web sign-in has lifetime 0, so the first request with it fails.
        SignInTest.submit(page, "alice", "secret");
        clickAlert("Your session has expired. Please sign in again.", 0);
        assertInstanceOf(UrlCredentialsController.class, top());
    }
}
