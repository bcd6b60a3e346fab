/*
 * Drives the app as a user would, from a thread of its own: main starts Main.main on a second
 * thread, then actAsUser enters the address, picks the password login if offered, signs in, prints
 * the courses and the first course's tools, and waits for a tool's page. Every view access goes
 * through onMain, which runs a Callable on the app's main thread, blocks until it has run and
 * returns its result. waitFor repeats such a call until it gives non-null. Views are found by
 * walking the key window's tree, buttons by their image and table rows by their label text.
 */
package example;

import valvodor.ios.foundation.NSIndexPath;
import valvodor.ios.foundation.NSObject;
import valvodor.ios.uikit.UIApplication;
import valvodor.ios.uikit.UIButton;
import valvodor.ios.uikit.UIImage;
import valvodor.ios.uikit.UILabel;
import valvodor.ios.uikit.UITableView;
import valvodor.ios.uikit.UITextField;
import valvodor.ios.uikit.UIView;
import valvodor.ios.webkit.WKWebView;

import gr.fenrezo.eclass.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The host's part, as a user does it: starts the app, signs in to a course server with a password,
 * prints the courses, the first course's tools and a tool's page, then quits; on a failed step, says why and exits with 1.
 * Arguments: server address, user, password.
 */
public class UserSession {

    public static void main(String[] args) throws Exception {
        // The app runs on a separate thread so this one stays free to drive it through onMain.
        new Thread(() -> Main.main(new String[0]), "main-thread").start();
        try {
            actAsUser(args);
            // The app's thread is not a daemon, so the process only ends through an explicit exit.
            System.exit(0);
        } catch (Throwable e) {
            // Any failure, such as a waitFor timeout or a missing argument, ends up here with exit
            // code 1.
            System.out.println("Stopped: " + e.getMessage());
            System.exit(1);
        }
    }

    private static void actAsUser(String[] args) throws Exception {
        // Covers both start screens: if a text field already shows, waitFor returns the window
        // itself, which is no UIButton, so nothing is tapped; otherwise it polls until the add
        // button appears and taps it.
        if (waitFor(() -> first(screen(), UITextField.class) != null ? screen() : button("button-add-1.png")) instanceof UIButton add)
            tap(add);
        UITextField address = waitFor(() -> first(screen(), UITextField.class));
        onMain(() -> address.setText(args[0]));
        tap(button("button-next-1.png"));
        // Not waited for: with a single login type the server skips the chooser, the table is null
        // and no row is selected.
        UITableView loginTypes = onMain(() -> first(screen(), UITableView.class));
        if (loginTypes != null)
            selectRow(loginTypes, rowWithText(loginTypes, "Password"));
        // Fields come in view-tree order: index 0 takes the username, index 1 the password.
        List<UITextField> fields = onMain(() -> all(screen(), UITextField.class));
        onMain(() -> {
            fields.get(0).setText(args[1]);
            fields.get(1).setText(args[2]);
        });
        tap(button("button-next-1.png"));
        UITableView courses = waitFor(() -> first(screen(), UITableView.class));
        System.out.println("Courses:");
        onMain(() -> printRows(courses));
        // Row 0 of section 0 is the first course listed.
        selectRow(courses, NSIndexPath.indexPathForRowInSection(0, 0));
        UITableView tools = onMain(() -> first(screen(), UITableView.class));
        System.out.println("Tools:");
        onMain(() -> printRows(tools));
        selectRow(tools, NSIndexPath.indexPathForRowInSection(0, 0));
        WKWebView web = waitFor(() -> first(screen(), WKWebView.class));
        // The lambda yields null until the page text contains a heading, which keeps waitFor
        // polling; then the whole text is printed.
        System.out.println("Page: " + waitFor(() -> web.pageText().contains("<h1>") ? web.pageText() : null));
    }

    /**
     * Runs on the app's main thread and waits for the answer.
     */
    public static <T> T onMain(Callable<T> task) {
        // Carries the result from the main thread back to the calling thread.
        AtomicReference<T> out = new AtomicReference<>();
        // The last argument true makes the call block until the block has run, so out.get() below
        // sees its result.
        new NSObject().performSelectorOnMainThread(x -> {
            try {
                out.set(task.call());
            } catch (Exception e) {
                // The block cannot throw checked exceptions, so they are wrapped unchecked.
                throw new IllegalStateException(e);
            }
        }, null, true);
        return out.get();
    }

    public static void onMain(Runnable task) {
        onMain(() -> {
            task.run();
            return null;
        });
    }

    /**
     * Asks the main thread until the answer is not null, for ten seconds at most.
     */
    public static <T> T waitFor(Callable<T> task) throws InterruptedException {
        // 200 tries with a 50 ms pause between them give about ten seconds, plus the time the
        // calls themselves take.
        for (int i = 0; i < 200; i++) {
            // Until the app has created its application object this is null; that counts as no
            // answer yet.
            T out = UIApplication.sharedApplication() == null ? null : onMain(task);
            if (out != null)
                return out;
            Thread.sleep(50);
        }
        throw new IllegalStateException("nothing came on the screen");
    }

    /**
     * What the user sees: the key window, with the shown controller's view and any alerts.
     */
    public static UIView screen() {
        return UIApplication.sharedApplication().keyWindow();
    }

    /**
     * Depth-first, parent before children, in subview order. The root is tested even if hidden,
     * but hidden or fully transparent subviews are skipped with their whole subtree: a window
     * holding label A, a hidden view with label B, then label C gives [A, C].
     */
    public static <T> List<T> all(UIView root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root))
            out.add(type.cast(root));
        for (UIView view : root.subviews())
            if (!view.isHidden() && view.alpha() > 0)
                out.addAll(all(view, type));
        return out;
    }

    public static <T> T first(UIView root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Matches the image loaded under this name against the button's normal image or its background
     * image; null when no visible button has it.
     */
    public static UIButton button(String image) {
        return onMain(() -> all(screen(), UIButton.class).stream()
                .filter(b -> UIImage.imageNamed(image).equals(b.imageForState(0)) || UIImage.imageNamed(image).equals(b.backgroundImageForState(0)))
                .findFirst().orElse(null));
    }

    public static void tap(UIButton button) {
        onMain(() -> button.sendActionsForControlEvents(64));
    }

    public static void selectRow(UITableView table, NSIndexPath path) {
        onMain(() -> {
            // Selecting in code does not notify the delegate, so the delegate is called by hand,
            // after the row is already selected.
            table.selectRowAtIndexPath(path, false, 0);
            table.delegate().didSelectRowAtIndexPath(table, path);
        });
    }

    /**
     * The texts of a view's labels, in order.
     */
    public static String text(UIView view) {
        // Each label is trimmed and joined with one space: " alice " and "Test Institute" give
        // "alice Test Institute"; a view without labels gives "".
        StringBuilder out = new StringBuilder();
        for (UILabel label : all(view, UILabel.class))
            out.append(out.length() > 0 ? " " : "").append(label.text().trim());
        return out.toString();
    }

    public static NSIndexPath rowWithText(UITableView table, String text) {
        return onMain(() -> {
            // Sections first, then rows; the first cell whose joined text equals the argument
            // exactly wins, and null means no match.
            for (int s = 0; s < table.numberOfSections(); s++)
                for (int r = 0; r < table.numberOfRowsInSection(s); r++)
                    if (text(table.cellForRowAtIndexPath(NSIndexPath.indexPathForRowInSection(r, s))).equals(text))
                        return NSIndexPath.indexPathForRowInSection(r, s);
            return null;
        });
    }

    private static void printRows(UITableView table) {
        // One line per subview the table holds, indented by two spaces, rather than per data row.
        for (UIView row : table.subviews())
            System.out.println("  " + text(row));
    }
}
