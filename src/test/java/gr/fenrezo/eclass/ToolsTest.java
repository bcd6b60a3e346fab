/*
 * Checks the tool menu and the course tools: the menu lists the portal tools and closes by its
 * button or a tap outside, a course lists its tool groups and opens a tool's page, and failed
 * loads give alerts. Pages are read from the shown web view, and the loading overlay must be gone
 * once one has loaded.
 */
package gr.fenrezo.eclass;

import static example.UserSession.all;
import static example.UserSession.button;
import static example.UserSession.first;
import static example.UserSession.onMain;
import static example.UserSession.screen;
import static example.UserSession.selectRow;
import static example.UserSession.tap;
import static example.UserSession.text;
import static example.UserSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import valvodor.ios.coregraphics.CGPoint;
import valvodor.ios.foundation.NSIndexPath;
import valvodor.ios.uikit.UIButton;
import valvodor.ios.uikit.UILabel;
import valvodor.ios.uikit.UITableView;
import valvodor.ios.uikit.UITableViewCell;
import valvodor.ios.uikit.UIView;
import valvodor.ios.webkit.WKWebView;

import gr.fenrezo.eclass.courses.CourseInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

class ToolsTest extends AppDriver {

    static String server, noTools;

    @BeforeAll
    static void start() throws Exception {
        server = server(DATA);
        noTools = server(DATA.replaceAll("portaltool: .*", ""));
        // These standard Java properties send https requests, to any host, to the local course
        // server.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", server.substring(server.lastIndexOf(':') + 1));
        launch();
    }

    private static ToolView openMenu(String address) {
        signIn(address, "alice", "secret");
        tap(button("button-menu-1.png"));
        // The menu is the ToolView added to the top controller's view.
        return onMain(() -> first(top().view(), ToolView.class));
    }

    /**
     * Waits for the page that the shown web view loads, and for the loading overlay to go.
     */
    private static String page() throws Exception {
        WKWebView web = onMain(() -> first(top().view(), WKWebView.class));
        // Polls until the page has a heading, then takes its whole text.
        String page = waitFor(() -> web.pageText().contains("<h1>") ? web.pageText() : null);
        // The loading overlay is hidden by alpha 0 once the page has loaded.
        assertEquals(0.0, fog().alpha());
        return page;
    }

    private static UIView fog() {
        // The overlay is the window subview holding a label reading "Loading"; get() throws if
        // there is none.
        return onMain(() -> screen().subviews().stream().filter(v -> v.subviews().stream()
                .anyMatch(l -> l instanceof UILabel && "Loading".equals(((UILabel) l).text()))).findFirst().get());
    }

    @Test
    void theMenuListsThePortalToolsAndOpensOneWithTheToken() throws Exception {
        ToolView menu = openMenu(server);
        UITableView table = onMain(() -> first(menu, UITableView.class));
        UITableViewCell row = onMain(() -> (UITableViewCell) table.subviews().get(0));
        assertEquals("Registration", text(row));
        tap(onMain(() -> first(row, UIButton.class)));
        // Opening a tool removes the menu from the view tree.
        assertNull(menu.superview());
        // A portal tool is opened with no course and with the signed-in user.
        assertEquals("<html><body><h1>Registration</h1><p>Course: </p><p>User: alice</p></body></html>", page());
    }

    @Test
    void theMenuClosesByItsButtonOrATapOutside() {
        ToolView menu = openMenu(noTools);
        // Without portal tools the menu's table reads "No tools".
        assertEquals("No tools", onMain(() -> text(first(menu, UITableView.class))));
        // The first button in the menu closes it.
        tap(onMain(() -> all(menu, UIButton.class).get(0)));
        assertNull(menu.superview());
        tap(button("button-menu-1.png"));
        // A touch at (400, 700), handed to the menu's first gesture recognizer, closes it as a tap
        // outside.
        onMain(() -> menu.gestureRecognizers().get(0).touchesEnded(new CGPoint(400, 700)));
        assertNull(menu.superview());
    }

    @Test
    void aCourseShowsItsToolGroupsAndOpensAToolsPage() throws Exception {
        signIn(server, "alice", "secret");
        selectRow(onMain(() -> first(top().view(), UITableView.class)), NSIndexPath.indexPathForRowInSection(0, 0));
        assertInstanceOf(CourseController.class, top());
        UITableView tools = onMain(() -> first(top().view(), UITableView.class));
        // Group headers are listed among the table's subviews before their tools, in DATA's order.
        assertEquals(List.of("Content", "Docs", "Talk", "Forum"), onMain(() -> tools.subviews().stream().map(v -> text(v)).toList()));
        // Section 1, row 0 is Forum, the only tool of the Talk group.
        selectRow(tools, NSIndexPath.indexPathForRowInSection(0, 1));
        assertEquals("<html><body><h1>Forum</h1><p>Course: C1</p><p>User: alice</p></body></html>", page());
        // Back leaves the page for the course, and logout then leads to the accounts list.
        tap(button("button-back-1.png"));
        assertInstanceOf(CourseController.class, top());
        tap(button("button-log-out-1.png"));
        assertInstanceOf(AccountsController.class, top());
    }

    @Test
    void aCourseLoadedAfterAFailedOneCanBeTapped() throws Exception {
        signIn(server, "alice", "secret");
        selectRow(onMain(() -> first(top().view(), UITableView.class)), NSIndexPath.indexPathForRowInSection(0, 0));
        CourseController course = (CourseController) top();
        UITableView tools = onMain(() -> first(course.view(), UITableView.class));
        // C9 is not one of alice's courses, so the request fails.
        onMain(() -> course.updateToCourse(new CourseInfo("C9", "Not Alice's", "")));
        clickAlert("The request failed.", 0);
        // After the failure the tools table no longer takes touches.
        assertFalse(onMain(tools::isUserInteractionEnabled));
        onMain(() -> course.updateToCourse(new CourseInfo("C1", "Course One", "first")));
        // Loading a course alice has must enable the table again.
        waitFor(() -> tools.isUserInteractionEnabled() ? true : null);
    }

    @Test
    void aPageThatFailsToLoadIsAnAlert() throws Exception {
        String address = server(DATA);
        signIn(address, "alice", "secret");
        selectRow(onMain(() -> first(top().view(), UITableView.class)), NSIndexPath.indexPathForRowInSection(0, 0));
        UITableView tools = onMain(() -> first(top().view(), UITableView.class));
        // Stops this test's own server, so the Docs page cannot load.
        servers.get(address).stop();
        selectRow(tools, NSIndexPath.indexPathForRowInSection(0, 0));
        clickAlert("Could not connect to the server.", 0);
        // The overlay is hidden after a failed load too.
        assertEquals(0.0, fog().alpha());
    }

    @Test
    void theInfoButtonsPushTheInfoPage() throws Exception {
        addServer(server);
        // Runs the info button's action directly on the address screen.
        onMain(() -> top().navigationItem().rightBarButtonItem().action().run());
        assertInstanceOf(NetController.class, top());
        clickAlert("Could not connect to the server.", 0);
        onMain(() -> nav().popToRootViewControllerAnimated(false));
        tap(button("button-add-1.png"));
        // The add screen also shows an info button, found by its image.
        tap(button("button-right-info.png"));
        assertInstanceOf(NetController.class, top());
        clickAlert("Could not connect to the server.", 0);
    }
}
