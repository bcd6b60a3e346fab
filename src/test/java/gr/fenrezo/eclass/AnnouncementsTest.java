/*
 * Checks the announcements shown as alerts: at launch, after a sign-in, and from Announcements
 * called directly on a small local HTTP server. The version seen last is stored in the user
 * defaults under "announcements." plus the id, so only newer entries are shown. Alert messages are
 * each entry's text followed by two newlines.
 */
package gr.fenrezo.eclass;

import static example.UserSession.all;
import static example.UserSession.onMain;
import static example.UserSession.screen;
import static example.UserSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valvodor.ios.foundation.NSUserDefaults;
import valvodor.ios.uikit.UIAlertView;

import gr.fenrezo.eclass.server.AccountManager;
import gr.fenrezo.eclass.utils.Announcements;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

class AnnouncementsTest extends AppDriver {

    static String server;

    @BeforeAll
    static void start() throws Exception {
        server = server(DATA);
        // These standard Java proxy properties send the app's plain http requests, to any host, to
        // the local course server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.substring(server.lastIndexOf(':') + 1));
        launch();
    }

    /**
     * True when any visible alert has exactly this message.
     */
    private static boolean shown(String message) {
        return onMain(() -> all(screen(), UIAlertView.class).stream().anyMatch(a -> a.message().equals(message)));
    }

    @Test
    void newAnnouncementsAreShownOnceAtLaunchAndOnThePortfolio() throws Exception {
        // The default announcement appears at launch, before any account exists.
        clickAlert("App news\n\n", 0);
        signIn(server, "alice", "secret");
        clickAlert("Server news\n\n", 0);
        String id = onMain(AccountManager::getAccountIDs).get(0);
        onMain(() -> nav().popToRootViewControllerAnimated(false));
        onMain(() -> nav().pushViewController(new PortfolioController(id, false), false));
        // Half a second gives a repeated alert time to appear; none may, since its version was
        // stored.
        Thread.sleep(500);
        assertTrue(!shown("Server news\n\n"));
    }

    /**
     * Serves this JSON and checks it for announcements under the given id.
     */
    private static CountDownLatch check(String json, String id) throws Exception {
        CountDownLatch served = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            // Counted down only after the body is written, so await means the response has been
            // sent.
            served.countDown();
        });
        http.start();
        // Point Announcements at this server's JSON, with the id that names the stored key.
        new Announcements("http://127.0.0.1:" + http.getAddress().getPort() + "/a.json", id).check();
        return served;
    }

    @Test
    void everyVersionAboveTheSeenOneIsShownAndTheHighestIsKept() throws Exception {
        NSUserDefaults.standardUserDefaults().setInteger(3, "announcements.order");
        // With 3 seen, versions 5 and 4 are newer and 2 is not, so the alert reads five then four,
        // in list order.
        check("[{\"version\": 5, \"text\": \"five\"}, {\"version\": 2, \"text\": \"two\"}, {\"version\": 4, \"text\": \"four\"}]", "order");
        waitFor(() -> shown("five\n\nfour\n\n") ? true : null);
        // The highest version shown, 5, is stored.
        assertEquals(5, NSUserDefaults.standardUserDefaults().integerForKey("announcements.order"));
    }

    @Test
    void anEntryWithoutAVersionShowsNothing() throws Exception {
        // One entry without a version makes the whole list show nothing, even the valid 7.
        check("[{\"version\": 7, \"text\": \"seven\"}, {\"text\": \"no version\"}]", "bad").await();
        Thread.sleep(300);
        assertTrue(!shown("seven\n\n"));
        // The key was never written, so the user defaults give 0.
        assertEquals(0, NSUserDefaults.standardUserDefaults().integerForKey("announcements.bad"));
    }
}
