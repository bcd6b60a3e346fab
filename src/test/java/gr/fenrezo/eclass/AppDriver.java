package gr.fenrezo.eclass;

import static example.UserSession.all;
import static example.UserSession.button;
import static example.UserSession.tap;
import static example.UserSession.onMain;
import static example.UserSession.screen;
import static example.UserSession.waitFor;

import valvodor.ios.uikit.UIAlertView;
import valvodor.ios.uikit.UIApplication;
import valvodor.ios.uikit.UINavigationController;
import valvodor.ios.uikit.UITextField;
import valvodor.ios.uikit.UIViewController;

import courseserver.CourseServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * What the tests share: a sandbox of their own, the course-server stand-in on a free loopback port
 * and the app launched through Main, driven as a user through the example's helpers.
 */
abstract class AppDriver {

    static final String DATA = String.join("\n",
            "institute: Test Institute | http://institute.example",
            "platform: Test Platform",
            "administrator: Admin",
            "logintype: Password",
            "tokenlifetime: 3600",
            "user: alice | secret | C1, C2",
            "user: bob | pw |",
            "coursegroup: Group A",
            "course: C1 | Course One | first",
            "coursegroup: Group B",
            "course: C2 | Course Two | second",
            "toolgroup: C1 | Content",
            "tool: Docs | docs | /docs?course=C1",
            "toolgroup: C1 | Talk",
            "tool: Forum | forum | /forum?course=C1",
            "portaltool: Registration | courses | /modules/auth/courses.php",
            "announcement: mobile | 2 | Server news",
            "announcement: default | 1 | App news");

    static Path sandbox;
    static final Map<String, CourseServer> servers = new HashMap<>();

    static {
        try {
            sandbox = Files.createTempDirectory("sandbox");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("app.sandbox", sandbox.toString());
    }

    /**
     * Starts a course-server stand-in with this data and gives its address.
     */
    static String server(String data) throws Exception {
        Path file = Files.createTempFile(sandbox, "data", ".txt");
        Files.writeString(file, data);
        CourseServer server = new CourseServer(0, file);
        server.start();
        servers.put("http://127.0.0.1:" + server.port(), server);
        return "http://127.0.0.1:" + server.port();
    }

    static void launch(String... args) throws Exception {
        new Thread(() -> Main.main(args)).start();
        waitFor(() -> UIApplication.sharedApplication().keyWindow().rootViewController() instanceof UINavigationController ? true : null);
    }

    /**
     * From the accounts screen, through the add button, types the address and taps Next.
     */
    static void addServer(String address) {
        onMain(() -> nav().popToRootViewControllerAnimated(false));
        tap(button("button-add-1.png"));
        type(0, address);
        tap(button("button-next-1.png"));
    }

    /**
     * Adds an account on a server whose only login type is the password.
     */
    static void signIn(String address, String user, String pass) {
        addServer(address);
        type(0, user);
        type(1, pass);
        tap(button("button-next-1.png"));
    }

    static UINavigationController nav() {
        return onMain(() -> (UINavigationController) UIApplication.sharedApplication().keyWindow().rootViewController());
    }

    static UIViewController top() {
        return onMain(() -> nav().topViewController());
    }

    /**
     * The alert with this message on the screen, taken off it by a click on the given button.
     */
    static UIAlertView clickAlert(String message, int button) throws Exception {
        UIAlertView alert = waitFor(() -> all(screen(), UIAlertView.class).stream()
                .filter(a -> a.message().equals(message)).findFirst().orElse(null));
        onMain(() -> alert.dismissWithClickedButtonIndex(button, false));
        return alert;
    }

    static UITextField field(int index) {
        return onMain(() -> all(top().view(), UITextField.class).get(index));
    }

    static void type(int field, String text) {
        onMain(() -> field(field).setText(text));
    }
}
