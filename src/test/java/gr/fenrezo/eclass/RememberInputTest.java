/*
 * Checks that typed input survives: a first app process, started with a launch URL, is stopped,
 * and the app launched here must show that address. Both processes share the sandbox through
 * app.sandbox, so the second reads what the first stored.
 */
package gr.fenrezo.eclass;

import static example.UserSession.button;
import static example.UserSession.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.concurrent.TimeUnit;

class RememberInputTest extends AppDriver {

    /**
     * A first launch in a process of its own, with a launch URL, that is stopped as the user quits.
     */
    @BeforeAll
    static void launchTwice() throws Exception {
        // A separate JVM with this classpath and sandbox, so it can be stopped the way a user
        // quits without ending the tests.
        Process first = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "-Dapp.sandbox=" + sandbox,
                Main.class.getName(), "eclass://first.example").redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Up to 600 × 50 ms = 30 s for the app's database to appear.
        for (int i = 0; i < 600 && !new File(sandbox.toFile(), "Library/user.db").exists(); i++)
            Thread.sleep(50);
        Thread.sleep(1000);
        // Asks the process to end, as a quit would, rather than killing it at once.
        first.destroy();
        // The process must have ended within ten seconds.
        assertTrue(first.waitFor(10, TimeUnit.SECONDS));
        launch();
    }

    @Test
    void quittingKeepsTheAddressForTheNextLaunch() {
        assertEquals("first.example", field(0).text());
    }

    @Test
    void leavingTheScreensKeepsTheAddressAndTheUsername() throws Exception {
        String server = server(DATA);
        addServer(server);
        type(0, "carol");
        // Back and add again must give the address and username typed before.
        tap(button("button-back-1.png"));
        tap(button("button-add-1.png"));
        assertEquals(server, field(0).text());
        tap(button("button-next-1.png"));
        assertEquals("carol", field(0).text());
    }
}
