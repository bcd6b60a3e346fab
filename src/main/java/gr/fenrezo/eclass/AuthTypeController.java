/*
 * Lists the sign-in types available for a server as a table and opens the matching credentials
 * screen for the chosen one. The constructor receives a map from displayed type name to an SSO
 * value. The row order is taken from that map's key set. Selecting a row looks up the value and
 * hands it to the static pushCredentialsController. That method picks a plain credentials form for
 * a null value and an SSO form otherwise.
 */
package gr.fenrezo.eclass;

import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.foundation.NSIndexPath;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UITableView;
import valvodor.ios.uikit.UITableViewCell;
import valvodor.ios.uikit.UITableViewCellAccessoryType;
import valvodor.ios.uikit.UITableViewCellSelectionStyle;
import valvodor.ios.uikit.UITableViewCellSeparatorStyle;
import valvodor.ios.uikit.UITableViewDataSource;
import valvodor.ios.uikit.UITableViewDelegate;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewController;

import gr.fenrezo.eclass.courses.CourseCell;
import gr.fenrezo.eclass.utils.Theme;
import gr.fenrezo.eclass.utils.Toolbox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuthTypeController extends UIViewController {

    private final Map<String, String> authType;
    /**
     * Row i shows the i-th key in the map's key-set iteration order. It is built once in the
     * constructor, so later changes to the map do not add rows.
     */
    private final List<String> authTypeList;
    private UITableView table;
    /**
     * Reuse identifier for the cells this table dequeues.
     */
    private final static String CELLID = "CourseCell";
    private final String name, domainName;
    private final WeakReference<PortfolioController> portfolio_brother;
    private final String oldID;

    /**
     * keys must be non-null, since its key set is read here. name, domainName, the portfolio
     * reference and oldID are only passed on to the credentials controller.
     */
    public AuthTypeController(Map<String, String> keys, String name, String domainName, WeakReference<PortfolioController> portfolio, String oldID) {
        authType = keys;
        authTypeList = new ArrayList<>(authType.keySet());
        this.name = name;
        this.domainName = domainName;
        this.oldID = oldID;
        this.portfolio_brother = portfolio;
    }

    @Override
    public void loadView() {
        final UIView view = new UIView(new CGRect(0, 0, 414, 736));
        Toolbox.addBackgroundImage(view, Theme.background);
        Toolbox.toolbox().addTopLogo(view);
        // Back returns to the root of the navigation stack rather than to the previous screen.
        Toolbox.toolbox().addBackButton(v -> navigationController().popToRootViewControllerAnimated(true), view);
        table = new UITableView();
        table.setRowHeight(CourseCell.CELLHEIGHT);
        table.setBackgroundColor(UIColor.clearColor());
        table.setTranslatesAutoresizingMaskIntoConstraints(false);
        table.setAllowsMultipleSelection(false);
        table.setSeparatorStyle(UITableViewCellSeparatorStyle.None);
        table.setDataSource(new UITableViewDataSource() {

            @Override
            public UITableViewCell cellForRowAtIndexPath(UITableView tableView, NSIndexPath indexPath) {
                CourseCell cell = (CourseCell) tableView.dequeueReusableCellWithIdentifier(CELLID);
                if (cell == null) {
                    cell = new CourseCell();
                    // Accessory and selection style are set only on newly created cells, and
                    // reused cells keep them.
                    cell.setAccessoryType(UITableViewCellAccessoryType.None);
                    cell.setSelectionStyle(UITableViewCellSelectionStyle.Gray);
                }
                cell.update(authTypeList.get(indexPath.row()));
                return cell;
            }

            @Override
            public int numberOfRowsInSection(UITableView tableView, int section) {
                if (authTypeList == null) return 0;
                return authTypeList.size();
            }
        });
        table.setDelegate(new UITableViewDelegate() {
            @Override
            public void didSelectRowAtIndexPath(UITableView tableView, NSIndexPath indexPath) {
                // A row past the end of the list yields a null provider and so a null SSO value,
                // which leads to the plain CredentialsController.
                String provider = indexPath.row() < authTypeList.size() ? authTypeList.get(indexPath.row()) : null;
                pushCredentialsController(AuthTypeController.this, provider != null ? authType.get(provider) : null, name, domainName, portfolio_brother, oldID);
            }
        });
        view.addSubview(table);
        table.centerXAnchor().constraintEqualToAnchor(view.centerXAnchor()).setActive(true);
        table.topAnchor().constraintEqualToAnchor(view.topAnchor(), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(445)).setActive(true);
        table.widthAnchor().constraintEqualToAnchor(view.widthAnchor(), Toolbox.toRatioX(1120)).setActive(true);
        table.bottomAnchor().constraintEqualToAnchor(view.bottomAnchor()).setActive(true);
        setView(view);
    }

    /**
     * Static so other screens can reuse the same choice. A null sso pushes CredentialsController,
     * and any other value pushes UrlCredentialsController with that sso, both on oldController's
     * navigation stack.
     */
    public static void pushCredentialsController(UIViewController oldController, String sso, String name, String domainName, WeakReference<PortfolioController> porftolioController, String oldID) {
        if (sso == null)
            oldController.navigationController().pushViewController(new CredentialsController(name, domainName, porftolioController, oldID), true);
        else
            oldController.navigationController().pushViewController(new UrlCredentialsController(sso, name, domainName, porftolioController, oldID), true);
    }
}
