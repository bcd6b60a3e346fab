/*
 * Checks how the address screen leads on, depending on the login types a server offers: one server
 * offers only the password, one only the web sign-in, one both. Each step goes back to the root
 * and re-enters an address with addServer, then checks which controller is on top.
 */
package gr.fenrezo.eclass;

import static example.UserSession.button;
import static example.UserSession.onMain;
import static example.UserSession.rowWithText;
import static example.UserSession.selectRow;
import static example.UserSession.tap;
import static example.UserSession.first;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valvodor.ios.uikit.UITableView;
import valvodor.ios.webkit.WKWebView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AddServerTest extends AppDriver {

    static String several, password, web;

    @BeforeAll
    static void start() throws Exception {
        // A second logintype line makes the server offer both Password and Web.
        several = server(DATA + "\nlogintype: Web | /sso");
        password = server(DATA);
        web = server(DATA.replace("logintype: Password", "logintype: Web | /sso"));
        launch();
    }

    @Test
    void theServersLoginTypesDecideTheNextScreen() {
        // The address is given without its scheme.
        addServer(password.substring("http://".length()));
        assertInstanceOf(CredentialsController.class, top());
        addServer(web);
        assertInstanceOf(UrlCredentialsController.class, top());
        addServer(several);
        assertInstanceOf(AuthTypeController.class, top());
        // Popping the chooser leaves the address screen, which is reused for the next address.
        onMain(() -> nav().popViewControllerAnimated(false));
        type(0, password);
        tap(button("button-next-1.png"));
        assertInstanceOf(CredentialsController.class, top());
    }

    @Test
    void aBadOrUnreachableAddressIsAnAlert() throws Exception {
        addServer("it's");
        clickAlert("Please enter a valid server address.", 0);
        addServer("127.0.0.1:1");
        // Port 1 on loopback is expected to refuse connections; the message shows that both
        // schemes were tried and that a slash was appended.
        clickAlert("Could not reach 127.0.0.1:1/ over https or http.", 0);
        // After the alert the address screen stays up.
        assertInstanceOf(LoginTypeChooserController.class, top());
    }

    @Test
    void aLoginTypeRowOpensItsSignInAndBackReturnsToTheRoot() throws Exception {
        addServer(several);
        UITableView types = onMain(() -> first(top().view(), UITableView.class));
        selectRow(types, rowWithText(types, "Web"));
        WKWebView page = onMain(() -> first(top().view(), WKWebView.class));
        // waitFor returns the first non-null page text, which must already hold the sign-in form.
        assertTrue(example.UserSession.waitFor(() -> page.pageText()).contains("<form"));
        onMain(() -> nav().popViewControllerAnimated(false));
        selectRow(types, rowWithText(types, "Password"));
        assertInstanceOf(CredentialsController.class, top());
        // Back from the credentials screen goes straight to the accounts list, not to the chooser.
        tap(button("button-back-1.png"));
        assertInstanceOf(AccountsController.class, top());
    }
}
