/*
 * Shows the saved accounts in a table and lets the user open, add, edit or delete them. The row
 * list comes from AccountManager.getAccountIDs() on every appearance, and the data source,
 * delegate and tap handler all index into that same IDs list by row. An edit flag, toggled by the
 * top-right button, changes how cells are drawn, makes row selection do nothing and attaches a tap
 * recognizer. That recognizer shows an alert whose Delete choice goes through the data source's
 * commitEditingStyle. Its Edit choice pushes a credentials editor for the account.
 */
package gr.fenrezo.eclass;

import valvodor.ios.coregraphics.CGPoint;
import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.foundation.NSIndexPath;
import valvodor.ios.uikit.UIAlertView;
import valvodor.ios.uikit.UIButton;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UIGestureRecognizerState;
import valvodor.ios.uikit.UITableView;
import valvodor.ios.uikit.UITableViewCell;
import valvodor.ios.uikit.UITableViewCellEditingStyle;
import valvodor.ios.uikit.UITableViewCellSeparatorStyle;
import valvodor.ios.uikit.UITableViewDataSource;
import valvodor.ios.uikit.UITableViewDelegate;
import valvodor.ios.uikit.UITableViewRowAnimation;
import valvodor.ios.uikit.UITableViewStyle;
import valvodor.ios.uikit.UITapGestureRecognizer;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewController;

import gr.fenrezo.eclass.courses.AccountCell;
import gr.fenrezo.eclass.server.AccountManager;
import gr.fenrezo.eclass.server.KeyHolder;
import gr.fenrezo.eclass.utils.Theme;
import gr.fenrezo.eclass.utils.Toolbox;
import gr.fenrezo.eclass.utils.Translator;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * This class controls the accounts table view behavior and view
 */
public class AccountsController extends UIViewController {

    /**
     * A null portfolio puts the screen in standalone mode, where selecting a row pushes a new
     * PortfolioController. Otherwise selection calls updateData() on the given portfolio, which is
     * held only weakly.
     */
    public AccountsController(PortfolioController portfolio) {
        portfolio_brother = portfolio == null ? null : new WeakReference<>(portfolio);
    }

    private UITableView table;
    /**
     * Account IDs in row order: row n shows IDs.get(n). The list stays null until viewWillAppear
     * first fills it.
     */
    private List<String> IDs;
    private UIButton right;
    private WeakReference<PortfolioController> portfolio_brother;

    /**
     * While true, cells are drawn in edit form, row selection is ignored and taps go to
     * tapGestureRecognizer instead.
     */
    private boolean edit = false;

    /**
     * Acts only when a tap has ended over an actual row. The alert's button indices are 0 for
     * Cancel, 1 for Delete and 2 for Edit, and Edit is offered only when the account has no SSO
     * value.
     */
    private final UITapGestureRecognizer tapGestureRecognizer = new UITapGestureRecognizer(tapRecognizer -> {
        if (tapRecognizer.state() == UIGestureRecognizerState.Ended) {
            CGPoint point = tapRecognizer.locationInView(table);
            NSIndexPath indexPath = table.indexPathForRowAtPoint(point);
            if (indexPath != null) {
                final String id = IDs.get(indexPath.row());
                String[] otherButtons = AccountManager.getAccountSSO(id) == null ? new String[]{Translator.μ("DELETE"), Translator.μ("EDIT")} : new String[]{Translator.μ("DELETE")};
                new UIAlertView(Translator.μ("ACCOUNTEDITTITLE"), Translator.μ("ACCOUNTEDIT"),
                        (alertView, buttonIndex) -> {
                            table.setAllowsSelection(false);
                            switch (buttonIndex) {
                                case 1:
                                    // Deletion goes through the data source so the manager, the
                                    // IDs list and the table rows are all updated in one place.
                                    table.dataSource().commitEditingStyle(table, UITableViewCellEditingStyle.Delete, indexPath);
                                    break;
                                case 2:
                                    // Leaves edit mode first, which detaches the recognizer before
                                    // the editor is pushed.
                                    setEdit(false);
                                    UIViewController controller = AccountManager.getAccountSSO(id) == null ?
                                            new CredentialsController(AccountManager.getAccountName(id), AccountManager.getAccountURL(id), portfolio_brother, id) :
                                            new UrlCredentialsController(AccountManager.getAccountSSO(id), AccountManager.getAccountName(id), AccountManager.getAccountURL(id), null, id);
                                    navigationController().pushViewController(controller, true);
                                    break;
                            }
                            table.setAllowsSelection(true);
                        }, Translator.μ("CANCEL"), otherButtons)
                        .show();
            }
        }
    });

    @Override
    public void loadView() {
        UIView accountsView = new UIView(new CGRect(0, 0, 414, 736));
        Toolbox.addBackgroundImage(accountsView, Theme.background);
        Toolbox.toolbox().addTopLogo(accountsView);
        Toolbox.toolbox().addAddButton(v -> navigationController().pushViewController(new LoginTypeChooserController(null, portfolio_brother, null), true), accountsView);
        // The returned button is kept so its highlight can mirror the edit state.
        right = Toolbox.toolbox().addEditButton(v -> setEdit(!edit), accountsView);
        Toolbox.toolbox().addHightLight(Translator.μ("ACCOUNTSCAPITAL"), true, accountsView);
        table = new UITableView(CGRect.zero(), UITableViewStyle.Grouped);
        table.setTranslatesAutoresizingMaskIntoConstraints(false);
        table.setRowHeight(AccountCell.CELLHEIGHT);
        table.setSeparatorStyle(UITableViewCellSeparatorStyle.None);
        table.setDataSource(new UITableViewDataSource() {
            @Override
            public UITableViewCell cellForRowAtIndexPath(UITableView tableView, NSIndexPath indexPath) {
                AccountCell cell = (AccountCell) tableView.dequeueReusableCellWithIdentifier(AccountCell.CELLID);
                if (cell == null) {
                    cell = new AccountCell();
                }
                final String id = IDs.get(indexPath.row());
                // The row index and the current edit flag are passed so the cell can draw itself
                // for the active mode.
                cell.update(id, AccountManager.getAccountName(id), AccountManager.getAccountURL(id), KeyHolder.getUsername(id), indexPath.row(), edit);
                return cell;
            }

            @Override
            public void commitEditingStyle(UITableView tableView, int editingStyle, NSIndexPath indexPath) {
                if (editingStyle == UITableViewCellEditingStyle.Delete) {
                    // The account is removed from the manager, then from IDs, and only then is the
                    // row deleted, so numberOfRowsInSection already reports one fewer row. The
                    // following reloadData refreshes the row indices held by the remaining cells.
                    AccountManager.deleteAccount(IDs.get(indexPath.row()));
                    IDs.remove(indexPath.row());
                    tableView.deleteRowsAtIndexPaths(Arrays.asList(indexPath), UITableViewRowAnimation.Right);
                    tableView.reloadData();
                }
            }

            @Override
            public int numberOfRowsInSection(UITableView tableView, int section) {
                // Before the first viewWillAppear there is no list, so the table shows zero rows.
                if (IDs == null) return 0;
                return IDs.size();
            }
        });
        table.setDelegate(new UITableViewDelegate() {

            @Override
            public void didSelectRowAtIndexPath(UITableView tableView, NSIndexPath indexPath) {
                if (!edit) {
                    if (portfolio_brother == null)
                        navigationController().pushViewController(new PortfolioController(IDs.get(indexPath.row()), false), true);
                    else
                        portfolio_brother.get().updateData();
                }
            }
        });
        table.setBackgroundColor(UIColor.clearColor());
        accountsView.addSubview(table);
        table.centerXAnchor().constraintEqualToAnchor(accountsView.centerXAnchor()).setActive(true);
        // The top is offset by an amount scaled from the screen height, and the width is a
        // fraction of the view's width.
        table.topAnchor().constraintEqualToAnchor(accountsView.topAnchor(), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(445)).setActive(true);
        table.widthAnchor().constraintEqualToAnchor(accountsView.widthAnchor(), Toolbox.toRatioX(1120)).setActive(true);
        table.bottomAnchor().constraintEqualToAnchor(accountsView.bottomAnchor()).setActive(true);
        setView(accountsView);
    }

    @Override
    public boolean shouldAutorotateToInterfaceOrientation(int interfaceOrientation) {
        return Main.isWide;
    }

    @Override
    public void viewWillAppear(boolean animated) {
        // Re-read on each appearance so accounts added or edited by pushed controllers show up on
        // return.
        IDs = AccountManager.getAccountIDs();
        updateListView();
    }

    @Override
    public void viewWillDisappear(boolean animated) {
        // Leaving the screen always exits edit mode, so the recognizer never stays attached.
        setEdit(false);
    }

    /**
     * Sets the table in edit mode
     */
    private void setEdit(boolean on) {
        // right and table exist only after loadView, so before that the call does nothing and edit
        // keeps its old value.
        if (isViewLoaded()) {
            right.setHighlighted(on);
            edit = on;
            if (on) {
                table.addGestureRecognizer(tapGestureRecognizer);
            } else {
                table.removeGestureRecognizer(tapGestureRecognizer);
            }
            table.reloadData();
        }
    }

    /**
     * Updates the table view with the items from IDs
     */
    private void updateListView() {
        // An empty list hides the table and highlights the edit button.
        boolean hidden = IDs.isEmpty();
        table.setHidden(hidden);
        table.reloadData();
        right.setHighlighted(hidden);
    }
}
