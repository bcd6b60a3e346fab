/*
 * Lists the account's courses in a sectioned table and opens the one the user taps. updateData
 * chains three asynchronous steps, each started inside the previous callback:
 * Session.retrieveToken, the institute identity request that sets the title and stored account
 * name, and the portfolio request that fills the table. stillUpdating stops overlapping runs and
 * is reset either on success or by cleanup on every failure path, while a FAILED or EXPIRED status
 * also sends the user to SSO login through reloginSSO. The token obtained here is handed on to the
 * course, tool-menu and web controllers opened from this screen.
 */
package gr.fenrezo.eclass;

import valvodor.ios.coregraphics.CGAffineTransform;
import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.foundation.NSIndexPath;
import valvodor.ios.uikit.UIAlertView;
import valvodor.ios.uikit.UIApplication;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UINavigationController;
import valvodor.ios.uikit.UITableView;
import valvodor.ios.uikit.UITableViewCell;
import valvodor.ios.uikit.UITableViewCellAccessoryType;
import valvodor.ios.uikit.UITableViewCellSelectionStyle;
import valvodor.ios.uikit.UITableViewCellSeparatorStyle;
import valvodor.ios.uikit.UITableViewDataSource;
import valvodor.ios.uikit.UITableViewDelegate;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewAutoresizing;
import valvodor.ios.uikit.UIViewController;
import valvodor.rt.StrongReference;

import gr.fenrezo.eclass.courses.CourseCell;
import gr.fenrezo.eclass.courses.CourseInfo;
import gr.fenrezo.eclass.courses.CourseListInfo;
import gr.fenrezo.eclass.courses.InstituteInfoParser;
import gr.fenrezo.eclass.courses.ToolInfo;
import gr.fenrezo.eclass.server.AccountManager;
import gr.fenrezo.eclass.server.KeyHolder;
import gr.fenrezo.eclass.server.Session;
import gr.fenrezo.eclass.server.URLDef;
import gr.fenrezo.eclass.utils.Announcements;
import gr.fenrezo.eclass.utils.FogOfWar;
import gr.fenrezo.eclass.utils.Toolbox;

import static gr.fenrezo.eclass.utils.Translator.μ;

public class PortfolioController extends UIViewController {

    /**
     * Reuse identifier under which CourseCells are dequeued and, when none is available, created.
     */
    private final static String CELLID = "CourseCell";
    private UITableView table;
    private CourseListInfo courses;

    /**
     * Null until the first successful retrieveToken; presentTools and row selection read whatever
     * value it holds at that moment.
     */
    private String token;
    private boolean stillUpdating;
    private final String accountId;
    private ToolView toolView;
    /**
     * When true, viewDidAppear skips loading; updateData clears it, so every later appearance
     * reloads.
     */
    private boolean deferUpdate;
    /**
     * Keeps the constructor's deferUpdate value permanently, since deferUpdate itself is cleared,
     * and decides how a tapped course is shown.
     */
    private final boolean originallyTwoSides;

    public PortfolioController(String accountId, boolean deferUpdate) {
        this.deferUpdate = deferUpdate;
        originallyTwoSides = deferUpdate;
        this.accountId = accountId;
    }

    @Override
    public void loadView() {
        CGRect frame = new CGRect(0, 0, Toolbox.SCREEN_WIDTH, Toolbox.SCREEN_HEIGHT);
        UIView view = new UIView(frame);

        Toolbox.toolbox().addTopLogo(view);
        Toolbox.toolbox().addMenuButton(sender -> presentTools(), view);
        // The logout button pops back to the navigation stack's root.
        Toolbox.toolbox().addLogoutButton(sender -> navigationController().popToRootViewControllerAnimated(true), view);
        view.setBackgroundColor(UIColor.whiteColor());
        // Announcements are checked at the account URL plus URLDef.ANNOUNCEMENT each time the view
        // is built.
        new Announcements(AccountManager.getAccountURL(accountId) + URLDef.ANNOUNCEMENT, accountId).check();
        Toolbox.toolbox().addHightLight(μ("COURSES"), true, view);
        // The table starts at SCREEN_HEIGHT * toRatioY(400) and its height ends SCREEN_HEIGHT *
        // (toRatioY(600) - toRatioY(400)) above the screen bottom, leaving that strip for the
        // bottom info added below.
        CGRect tableframe = new CGRect(0, Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(400), Toolbox.SCREEN_WIDTH,
                Toolbox.SCREEN_HEIGHT - Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(600));
        table = new UITableView(tableframe);
        table.setRowHeight(CourseCell.CELLHEIGHT);
        table.setBackgroundColor(UIColor.clearColor());
        table.setAutoresizingMask(UIViewAutoresizing.FlexibleHeight | UIViewAutoresizing.FlexibleWidth);
        table.setAllowsMultipleSelection(false);
        table.setSeparatorStyle(UITableViewCellSeparatorStyle.None);

        table.setDataSource(new UITableViewDataSource() {

            @Override
            public int numberOfRowsInSection(UITableView tableView, int section) {
                // Each section is one course group; with courses still null both counts are 0, so
                // cellForRowAtIndexPath is never asked for a row before data arrives.
                return courses == null ? 0 : courses.getGroup(section).size();
            }

            @Override
            public int numberOfSectionsInTableView(UITableView tableView) {
                return courses == null ? 0 : courses.size();
            }

            @Override
            public UITableViewCell cellForRowAtIndexPath(UITableView tableView, NSIndexPath path) {
                // The cast holds because only CourseCells are created under CELLID.
                CourseCell cell = (CourseCell) tableView.dequeueReusableCellWithIdentifier(CELLID);

                if (cell == null) {
                    cell = new CourseCell();
                    cell.setAccessoryType(UITableViewCellAccessoryType.None);
                    cell.setSelectionStyle(UITableViewCellSelectionStyle.Gray);
                }
                // The row index is passed along with the course for the cell's own use.
                cell.update(courses.getGroup(path.section()).course(path.row()), path.row());
                return cell;
            }
        });

        table.setDelegate(new UITableViewDelegate() {

            @Override
            public void didSelectRowAtIndexPath(UITableView tableView, NSIndexPath path) {
                CourseInfo info = courses.getGroup(path.section()).course(path.row());
                // In two-side mode the course goes to Main.showSecondSet; otherwise a
                // CourseController is pushed and filled with the course only after the push.
                if (originallyTwoSides) {
                    Main main = (Main) UIApplication.sharedApplication().delegate();
                    main.showSecondSet(info);
                } else {
                    CourseController controller = new CourseController(token, accountId, null);
                    navigationController().pushViewController(controller, true);
                    controller.updateToCourse(info);
                }
            }
        });
        view.addSubview(table);

        Toolbox.toolbox().addBottomInfo(view, navigationController(), AccountManager.getAccountName(accountId));
        setView(view);
    }

    @Override
    public void viewDidAppear(boolean animated) {
        // Runs on every appearance once not deferred; stillUpdating makes a repeat call return at
        // once while a load is in progress.
        if (!deferUpdate) {
            updateData();
        }

        view().layoutSubviews();

    }

    @Override
    public void viewWillAppear(boolean animated) {
        // Clears the row selected before a pushed controller was shown, so returning here shows no
        // highlighted course.
        table.deselectRowAtIndexPath(table.indexPathForSelectedRow(), false);
    }

    public void updateData() {
        // Cleared even when the call returns early, so the next appearance tries again.
        deferUpdate = false;
        if (stillUpdating) {
            return;
        }
        stillUpdating = true;
        FogOfWar.setEnabled(true);

        // retrieveToken fills returnHint with the result kind before calling back; the callback
        // reads it to decide which branch to take.
        StrongReference<URLDef.Result> returnHint = new StrongReference<>();
        Session.retrieveToken(accountId, returnHint, returned -> {
            String status = returnHint.get().name();
            // A null token means failure whatever the status: cleanup, show the status, and for
            // FAILED or EXPIRED also go to SSO login.
            if (returned == null) {
                cleanup();
                Session.displayStatus(returnHint.get());
                if (status.equals(URLDef.Result.FAILED.name()) || status.equals(URLDef.Result.EXPIRED.name())) {
                    reloginSSO();
                }
                return;
            }
            // Only an OK status proceeds to the identity and course requests.
            if (status.equals(URLDef.Result.OK.name())) {
                this.token = returned;
                InstituteInfoParser inst = new InstituteInfoParser();
                // The parser inst is filled by the request and read in the callback only when
                // gotInst is true.
                Session.requestWithToken(AccountManager.getAccountURL(accountId), token, URLDef.IDENTITY, inst, gotInst -> {
                    if (gotInst) {
                        String instname = inst.inst.name();
                        // The institute name replaces the stored account name and becomes this
                        // screen's title.
                        AccountManager.updateName(accountId, instname);
                        setTitle(instname);
                        CourseListInfo info = new CourseListInfo();
                        // The course list is requested only after the identity request succeeded,
                        // using the same token.
                        Session.requestWithToken(AccountManager.getAccountURL(accountId), token, URLDef.PORTFOLIO, info, gotCourses -> {
                            if (gotCourses) {
                                // The success path resets state itself instead of calling cleanup,
                                // and re-enables the table interaction that an earlier cleanup
                                // switched off.
                                courses = info;
                                table.setUserInteractionEnabled(true);
                                table.reloadData();
                                FogOfWar.setEnabled(false);
                                stillUpdating = false;
                                // With no course groups the user is offered to subscribe; button
                                // index 1 is the SUBSCRIBE button, the first after the LATER
                                // cancel button.
                                if (info.size() < 1) {
                                    new UIAlertView("", μ("OFFERTOSUBSCRIBE"), (alertView, but) -> {
                                        if (but == 1) {
                                            for (ToolInfo tool : courses.getTools()) {
                                                // The first tool whose redirectURL contains
                                                // "/modules/auth/courses" opens in a NetController
                                                // that loads once its view is built; if no tool
                                                // matches, a NOTSUBSCRIBED alert is shown instead.
                                                if (tool.redirectURL.contains("/modules/auth/courses")) {
                                                    NetController controller = new NetController(token, false);
                                                    controller.lazyUpdate(tool.url, tool.redirectURL, null, true); // set as session
                                                    navigationController().pushViewController(controller, true);
                                                    return;
                                                }
                                            }
                                            new UIAlertView("", μ("NOTSUBSCRIBED"), null, null, μ("ACK")).show();
                                        }
                                    }, μ("LATER"), μ("SUBSCRIBE")).show();
                                }
                            } else {
                                cleanup();
                            }
                        });

                    } else {
                        cleanup();
                    }
                }
                );
            } else if (status.equals(URLDef.Result.FAILED.name()) || status.equals(URLDef.Result.EXPIRED.name())) { // failed as unauthorized or expired
                cleanup();
                Session.displayStatus(returnHint.get());
                reloginSSO();
            } else {
                // Any other status only resets state, with no message and no relogin.
                cleanup();
            }
        });
    }

    /**
     * Does nothing unless the account has an SSO value; otherwise it clears FogOfWar and, on the
     * main thread, resets Main's navigation controller to its root without animation and pushes a
     * UrlCredentialsController built from the account's SSO value, name and URL.
     */
    private void reloginSSO() {
        System.out.println("Will relogin");
        String sso = AccountManager.getAccountSSO(accountId);
        if (sso != null) {
            FogOfWar.setEnabled(false);
            performSelectorOnMainThread(a -> {
                UINavigationController nav = ((Main) UIApplication.sharedApplication().delegate()).getNagivationController();
                nav.popToRootViewControllerAnimated(false);
                nav.pushViewController(new UrlCredentialsController(sso, AccountManager.getAccountName(accountId), AccountManager.getAccountURL(accountId), null, accountId), true);
            }, null, false);
        }
    }

    /**
     * Shared failure reset: the table stays visible but stops taking taps, FogOfWar and
     * stillUpdating are cleared, and the toolbar is hidden when this controller sits in a
     * navigation controller.
     */
    private void cleanup() {
        table.setUserInteractionEnabled(false);
        FogOfWar.setEnabled(false);
        stillUpdating = false;
        UINavigationController nav = navigationController();
        if (nav != null) {
            nav.setToolbarHidden(true);
        }
    }

    @Override
    public void viewWillDisappear(boolean animated) {
        // On non-wide layouts the toolbar is hidden with animation when this screen goes away.
        if (!Main.isWide && navigationController() != null) {
            navigationController().setToolbarHidden(true, true);
        }
    }

    @Override
    public int supportedInterfaceOrientations() {
        // Uses whatever orientations the navigation controller allows.
        return navigationController().supportedInterfaceOrientations();
    }

    @Override
    public boolean shouldAutorotateToInterfaceOrientation(int toInterfaceOrientation) {
        // Rotates only in the wide layout.
        return Main.isWide;
    }

    /**
     * The ToolView is built once, with the token and courses held at that first call, and reused
     * afterwards; a call while it is still visible returns without doing anything.
     */
    private void presentTools() {
        if (toolView == null) {
            toolView = new ToolView(token, KeyHolder.getUsername(accountId), new CGRect(-Toolbox.SCREEN_WIDTH, 0, Toolbox.SCREEN_WIDTH, Toolbox.SCREEN_HEIGHT), courses, navigationController());
        } else if (toolView.isVisible()) {
            return;
        }
        toolView.setAppeared();
        view().addSubview(toolView);
        // Sidebar as wide and tall as the view, placed just left of it; constraints are set after adding it
        toolView.setTranslatesAutoresizingMaskIntoConstraints(false);
        toolView.rightAnchor().constraintEqualToAnchor(view().leftAnchor()).setActive(true);
        toolView.widthAnchor().constraintEqualToAnchor(view().widthAnchor()).setActive(true);
        toolView.topAnchor().constraintEqualToAnchor(view().topAnchor()).setActive(true);
        toolView.heightAnchor().constraintEqualToAnchor(view().heightAnchor()).setActive(true);
        // Layout runs before the animation so the sidebar starts from its constrained spot just
        // left of the view.
        view().layoutSubviews();
        // Shifting the sidebar right by the view's width slides it over the whole view in 0.7
        // seconds.
        UIView.animateWithDuration(0.7, () -> {
            toolView.setTransform(CGAffineTransform.makeTranslation(view().frame().getSize().getWidth(), 0));
        });

    }

}
