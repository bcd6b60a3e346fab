/*
 * Exercises sign-in and token renewal against two loopback HTTP servers: a scripted one whose path
 * picks the status and body of each reply, and a CourseServer fed a small data file. The shared
 * setup points app.sandbox at a temp folder, starts the app's Main on its own thread and waits on
 * the shared UIApplication, all before any test runs. retrieveToken is run through onMain, and
 * results come back through StrongReference and AtomicReference holders.
 */
package gr.fenrezo.eclass.server;

import static example.UserSession.onMain;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import valvodor.ios.uikit.UIApplication;
import valvodor.rt.StrongReference;

import gr.fenrezo.eclass.Main;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import courseserver.CourseServer;

class SessionTest {

    /**
     * Base URLs of the two servers, set once in start and read by the tests.
     */
    static String answers, courses;

    /**
     * A server that answers /STATUS/BODY/... with that status and body, and the course-server
     * stand-in; then the app, whose main thread runs retrieveToken.
     */
    @BeforeAll
    static void start() throws Exception {
        Path sandbox = Files.createTempDirectory("sandbox");
        // Set before Main and the account calls run, so that everything stored goes to the
        // temporary folder.
        System.setProperty("app.sandbox", sandbox.toString());
        // Port 0 lets the system pick a free port, which is read back for the answers URL.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            // For /500/abc the split gives ["", "500", "abc"], so parts[1] is the status and
            // parts[2] the body. A "-" body sends no bytes, and a length of -1 tells HttpServer
            // there is no body.
            String[] parts = ex.getRequestURI().getPath().split("/");
            byte[] body = parts[2].equals("-") ? new byte[0] : parts[2].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(Integer.parseInt(parts[1]), body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        answers = "http://127.0.0.1:" + http.getAddress().getPort();
        Path data = sandbox.resolve("data.txt");
        // Two users with no course codes after the last '|'; eve's password holds +, & and =,
        // which the login has to form-encode for CourseServer to decode it intact.
        Files.writeString(data, "institute: I\nlogintype: Password\nuser: alice | secret |\nuser: eve | a+b&c=d |\n");
        // Port 0 again picks a free port, which is read back through port().
        CourseServer server = new CourseServer(0, data);
        server.start();
        courses = "http://127.0.0.1:" + server.port() + "/";
        // Main runs on its own thread so that start can go on, and start then waits on
        // UIApplication.sharedApplication through waitFor.
        new Thread(() -> Main.main(new String[0])).start();
        example.UserSession.waitFor(() -> UIApplication.sharedApplication());
    }

    /**
     * Returns the status that loginWith writes into its out-parameter, and passes the returned
     * text out through body.
     */
    private static URLDef.Result answer(String path, StrongReference<String> body) {
        StrongReference<URLDef.Result> status = new StrongReference<>();
        body.set(Session.loginWith(path, "u", "p", status));
        return status.get();
    }

    @Test
    void answersMapToStatuses() {
        StrongReference<String> body = new StrongReference<>();
        // A 200 reply of NOTENABLED gives NOTENABLED and a null body. Other 200 text, short or
        // longer than fifteen characters, gives OK, and a 500 gives CONNECTIONSTATUSERROR. An
        // empty 200 gives CONNECTIONERROR, and a host with a space gives INVALIDURL.
        assertEquals(URLDef.Result.NOTENABLED, answer(answers + "/200/NOTENABLED", body));
        assertNull(body.get());
        assertEquals(URLDef.Result.OK, answer(answers + "/200/short", body));
        assertEquals("short", body.get());
        assertEquals(URLDef.Result.OK, answer(answers + "/200/a-longer-answer-than-fifteen", body));
        assertEquals(URLDef.Result.CONNECTIONSTATUSERROR, answer(answers + "/500/a-longer-answer-than-fifteen", body));
        assertEquals(URLDef.Result.CONNECTIONERROR, answer(answers + "/200/-", body));
        assertEquals(URLDef.Result.INVALIDURL, answer("http://bad host", body));
    }

    @Test
    void aPasswordWithFormCharactersSignsIn() {
        StrongReference<URLDef.Result> status = new StrongReference<>();
        assertNotNull(Session.loginWith(courses, "eve", "a+b&c=d", status));
        assertEquals(URLDef.Result.OK, status.get());
    }

    private static String retrieve(String account, StrongReference<URLDef.Result> status) {
        // Starts as "not called" so that a callback that never ran can be told apart from one that
        // passed null.
        AtomicReference<String> token = new AtomicReference<>("not called");
        // The token is read right after onMain, so this relies on onMain returning only once
        // retrieveToken has called back.
        onMain(() -> Session.retrieveToken(account, status, token::set));
        return token.get();
    }

    @Test
    void aTokenComesFromTheStoreThenFromTheStoredPasswordElseItHasExpired() {
        StrongReference<URLDef.Result> status = new StrongReference<>();
        // A real token from CourseServer is stored with the account, so the first retrieval is
        // expected to return it unchanged with OK.
        String token = Session.loginWith(courses, "alice", "secret", status);
        String account = AccountManager.addAccount("n", courses, "alice", "secret", token, null);
        assertEquals(token, retrieve(account, status));
        assertEquals(URLDef.Result.OK, status.get());
        // CourseServer answers EXPIRED for a token it never issued, which is expected to make
        // retrieval sign in again with the stored password and store the new token.
        KeyHolder.setToken(account, "rejected");
        String renewed = retrieve(account, status);
        assertNotEquals("rejected", renewed);
        assertEquals(renewed, KeyHolder.getToken(account));
        KeyHolder.setToken(account, "rejected");
        // With the password cleared there is nothing to sign in with, so retrieval is expected to
        // give null and EXPIRED.
        KeyHolder.setPassword(account, null);
        assertNull(retrieve(account, status));
        assertEquals(URLDef.Result.EXPIRED, status.get());
    }
}
