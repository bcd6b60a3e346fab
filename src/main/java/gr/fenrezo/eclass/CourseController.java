/*
 * Shows the tools of one course as a sectioned table, one section per tool group, and opens a
 * selected tool in a web view. updateToCourse clears the table, asks the server for the course's
 * tools through Session.requestWithToken and fills the CourseInfo in place. The table shows the
 * data only after the request reports success. Selection either pushes a new NetController or,
 * when one was supplied at construction, updates that existing controller.
 */
package gr.fenrezo.eclass;

import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.foundation.NSIndexPath;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UIFont;
import valvodor.ios.uikit.UILabel;
import valvodor.ios.uikit.UITableView;
import valvodor.ios.uikit.UITableViewCell;
import valvodor.ios.uikit.UITableViewCellSelectionStyle;
import valvodor.ios.uikit.UITableViewCellSeparatorStyle;
import valvodor.ios.uikit.UITableViewDataSource;
import valvodor.ios.uikit.UITableViewDelegate;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewAutoresizing;
import valvodor.ios.uikit.UIViewController;

import gr.fenrezo.eclass.courses.CourseCell;
import gr.fenrezo.eclass.courses.CourseInfo;
import gr.fenrezo.eclass.courses.ToolInfo;
import gr.fenrezo.eclass.server.AccountManager;
import gr.fenrezo.eclass.server.Session;
import gr.fenrezo.eclass.server.URLDef;
import gr.fenrezo.eclass.utils.FogOfWar;
import gr.fenrezo.eclass.utils.Theme;
import gr.fenrezo.eclass.utils.Toolbox;

import java.lang.ref.WeakReference;

public class CourseController extends UIViewController {

    private UITableView table;
    private UILabel hightlight;
    /**
     * Null until a tools request succeeds, and while null the data source reports zero sections
     * and rows.
     */
    private CourseInfo course;
    private final String token, accountId;
    /**
     * Held weakly. Null means tool selection pushes its own NetController instead.
     */
    private final WeakReference<NetController> netview_brother;

    public CourseController(String token, String accountId, NetController netview) {
        this.token = token;
        this.accountId = accountId;
        netview_brother = netview == null ? null : new WeakReference<>(netview);
    }

    @Override
    public void loadView() {
        final UIView courses = new UIView(new CGRect(0, 0, Toolbox.SCREEN_WIDTH, Toolbox.SCREEN_HEIGHT));
        Toolbox.toolbox().addTopLogo(courses);
        Toolbox.toolbox().addBackButton(v -> navigationController().popViewControllerAnimated(true), courses);
        // Logout returns to the root of the navigation stack.
        Toolbox.toolbox().addLogoutButton(v -> navigationController().popToRootViewControllerAnimated(true), courses);
        hightlight = Toolbox.toolbox().addHightLight("", false, courses);
        courses.setBackgroundColor(UIColor.whiteColor());

        // Placed below the top area at a height scaled to the screen, with its height reduced by a
        // second screen-scaled amount.
        table = new UITableView(new CGRect(0, Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(400), Toolbox.SCREEN_WIDTH, Toolbox.SCREEN_HEIGHT - Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(600)));
        table.setRowHeight(CourseCell.CELLHEIGHT);
        table.setBackgroundColor(UIColor.whiteColor());
        table.setAutoresizingMask(UIViewAutoresizing.FlexibleWidth | UIViewAutoresizing.FlexibleHeight);
        table.setAllowsMultipleSelection(false);
        table.setSeparatorStyle(UITableViewCellSeparatorStyle.None);
        table.setDataSource(new UITableViewDataSource() {
            @Override
            public UITableViewCell cellForRowAtIndexPath(UITableView tableView, NSIndexPath indexPath) {
                CourseCell cell = (CourseCell) tableView.dequeueReusableCellWithIdentifier(CourseCell.CELLID);
                if (cell == null)
                    cell = new CourseCell();
                cell.setSelectionStyle(UITableViewCellSelectionStyle.Gray);
                // Section 0 is drawn dark gray and every other section light blue, matching the
                // header colors.
                cell.update(course.getGroup(indexPath.section()).getTool(indexPath.row()), indexPath.section() == 0 ? Theme.dark_gray : Theme.light_blue);
                return cell;
            }

            @Override
            public int numberOfRowsInSection(UITableView tableView, int section) {
                if (course == null) return 0;
                return course.getGroup(section).size();
            }

            @Override
            public int numberOfSectionsInTableView(UITableView tableView) {
                if (course == null) return 0;
                return course.size();
            }
        });
        table.setDelegate(new UITableViewDelegate() {
            @Override
            public void didSelectRowAtIndexPath(UITableView tableView, NSIndexPath indexPath) {
                final ToolInfo tool = course.getGroup(indexPath.section()).getTool(indexPath.row());
                // In standalone mode a new web view is created, loaded lazily with the tool's URLs
                // and pushed. Otherwise the existing one is redirected to the tool.
                if (netview_brother == null) {
                    final NetController controller = new NetController(token, false);
                    controller.lazyUpdate(tool.url, tool.redirectURL, tool.name, true);
                    navigationController().pushViewController(controller, true);
                } else {
                    netview_brother.get().update(tool.url, tool.redirectURL, tool.name);
                }
            }

            @Override
            public double heightForHeaderInSection(UITableView tableView, int section) {
                // The header height scales with the screen, while the label inside it is a fixed
                // 40 points tall.
                return Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(80);
            }

            @Override
            public UIView viewForHeaderInSection(UITableView tableView, int section) {
                final UILabel titlelabel = new UILabel(new CGRect(0, 0, tableView.bounds().getSize().getWidth(), 40));
                // Leading spaces indent the group name inside the colored bar.
                titlelabel.setText("         " + course.getGroup(section).name);
                titlelabel.setBackgroundColor(section == 0 ? Theme.dark_gray : Theme.light_blue);
                titlelabel.setTextColor(UIColor.whiteColor());
                titlelabel.setFont(UIFont.systemFontOfSize(13));
                return titlelabel;
            }
        });
        courses.addSubview(table);
        // Shows the current account's name along the bottom of the screen.
        Toolbox.toolbox().addBottomInfo(courses, navigationController(), AccountManager.getAccountName(accountId));
        setView(courses);
    }

    @Override
    public void viewDidAppear(boolean animated) {
    }

    @Override
    public void viewWillAppear(boolean animated) {
        // Clears the highlight left on the tapped row when returning from the tool screen.
        table.deselectRowAtIndexPath(table.indexPathForSelectedRow(), false);
    }

    @Override
    public boolean shouldAutorotateToInterfaceOrientation(int interfaceOrientation) {
        return Main.isWide;
    }

    /**
     * Updates table view to the provided course
     *
     * @param info the course
     */
    public void updateToCourse(CourseInfo info) {
        // The loading overlay stays up until the request callback turns it off.
        FogOfWar.setEnabled(true);
        setTitle(info.title);
        // Clearing the course first makes the table drop the previous course's tools while the new
        // ones load.
        course = null;
        if (table != null) table.reloadData();
        // The same object is emptied and then filled by the request, so it must not be shown until
        // the result is known.
        info.empty();
        // The query adds the course code to the tools path, so code X gives URLDef.TOOLS followed
        // by "&course=X". It is sent to the account's server URL with this controller's token.
        Session.requestWithToken(AccountManager.getAccountURL(accountId), token, URLDef.TOOLS + "&course=" + info.code, info, result -> {
            FogOfWar.setEnabled(false);
            view().layoutSubviews();
            if (result) {
                // Only a successful response makes the filled info visible to the data source.
                course = info;
                table.setUserInteractionEnabled(true);
                hightlight.setText("      " + course.title);
                table.reloadData();
                view().layoutSubviews();
                FogOfWar.setEnabled(false);
            } else {
                // On failure the table stays empty and non-interactive until a later load
                // succeeds.
                table.setUserInteractionEnabled(false);
            }
        });
    }
}
