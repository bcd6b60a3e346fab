/*
 * Builds a fixed-layout table row for one account: an avatar, three stacked labels and an edit
 * image, all inside a clear container that is added to the content view. The constructor creates
 * the view tree once. update refills it each time the cell is reused, so any per-row state has to
 * be set there. The row reports the delete editing style.
 */
package gr.fenrezo.eclass.courses;

import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UIFont;
import valvodor.ios.uikit.UIImageView;
import valvodor.ios.uikit.UILabel;
import valvodor.ios.uikit.UITableViewCell;
import valvodor.ios.uikit.UITableViewCellAccessoryType;
import valvodor.ios.uikit.UITableViewCellEditingStyle;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewAutoresizing;

import gr.fenrezo.eclass.utils.Theme;
import gr.fenrezo.eclass.utils.Toolbox;

public class AccountCell extends UITableViewCell {

    /**
     * Reuse identifier passed to the superclass. A table that dequeues these cells must ask for
     * the same string.
     */
    public static final String CELLID = "ACCOUNTCELL";
    /**
     * Computed once from the screen height when the class loads, so every account row has this
     * same height.
     */
    public static final double CELLHEIGHT = Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(320);

    private final UIView layer;
    private final UILabel name, url, username;
    private final UIImageView img, editImg;

    public AccountCell() {

        // default cell style
        super(0, CELLID);

        // The cell's own frame starts 320 wide. Only the content view and the container below get
        // the 1110-based width.
        setFrame(new CGRect(0, 0, 320, CELLHEIGHT));
        setAutoresizesSubviews(true);

        UIView contentView = contentView();
        contentView.setFrame(new CGRect(0, 0, Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(1110), CELLHEIGHT));

        setAccessoryType(UITableViewCellAccessoryType.None);

        // The container starts 3 points down and is 10 points shorter than the row, which leaves 3
        // points above it and 7 below.
        layer = new UIView(new CGRect(0, 3, Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(1110), CELLHEIGHT - 10));
        layer.setBackgroundColor(UIColor.clearColor());
        layer.setAutoresizingMask(UIViewAutoresizing.FlexibleWidth);
        // With interaction turned off, touches pass through the container and its subviews to the
        // cell itself.
        layer.setUserInteractionEnabled(false);

        UIView underline = Toolbox.underlineView(UIColor.lightGrayColor());
        layer.addSubview(underline);
        Toolbox.constraintViewEqualToView(underline, layer);

        // All sizes are in the units given to Toolbox.toRatioX and toRatioY. The avatar is 130
        // square from y 55. The three labels all start at x 240, are 870 wide and stack at y 40,
        // 120 and 190, each 55 tall.
        img = new UIImageView(new CGRect(Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(45), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(55),
                Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(130), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(130)));
        // scale to fill
        img.setContentMode(0);
        img.setImage(Theme.student_icon_a);
        layer.addSubview(img);

        username = new UILabel(new CGRect(Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(240), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(40),
                Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(870), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(55)));
        // centered content
        username.setContentMode(4);
        username.setFont(UIFont.systemFontOfSize(14));
        username.setBackgroundColor(UIColor.clearColor());
        username.setTextColor(Theme.light_blue);
        username.setAutoresizingMask(UIViewAutoresizing.FlexibleWidth);
        layer.addSubview(username);

        name = new UILabel(new CGRect(Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(240), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(120),
                Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(870), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(55)));
        name.setContentMode(4);
        name.setFont(UIFont.boldSystemFontOfSize(14));
        name.setBackgroundColor(UIColor.clearColor());
        name.setTextColor(UIColor.blackColor());
        name.setAutoresizingMask(UIViewAutoresizing.FlexibleWidth);
        layer.addSubview(name);

        url = new UILabel(new CGRect(Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(240), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(190),
                Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(870), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(55)));
        url.setContentMode(4);
        url.setFont(UIFont.systemFontOfSize(14));
        url.setBackgroundColor(UIColor.clearColor());
        url.setTextColor(UIColor.lightGrayColor());
        url.setAutoresizingMask(UIViewAutoresizing.FlexibleWidth);
        layer.addSubview(url);

        // The edit image starts at x 1038 and is 72 wide, so it ends at 1110, the container's
        // width, and sits flush with the right edge.
        editImg = new UIImageView(new CGRect(Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(1038), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(30), Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(72), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(72)));
        editImg.setImage(Theme.button_edit_small_normal);
        editImg.setContentMode(0);
        // flexible left margin
        editImg.setAutoresizingMask(1);
        layer.addSubview(editImg);

        contentView.addSubview(layer);
        contentView.setBackgroundColor(UIColor.clearColor());
        setBackgroundColor(UIColor.clearColor());
        // no selection highlight
        setSelectionStyle(0);

    }

    /**
     * Resets every per-row value, so it must be called on each reuse. When editable is true, the
     * edit image is shown and the avatar becomes student_icon_b. Otherwise the edit image is
     * hidden and the avatar goes back to the constructor's student_icon_a. The index is stored as
     * the view tag, so the row can be identified from the cell.
     */
    public void update(String accountId, String realName, String serverUrl, String userName, int index, boolean editable) {
        name.setText(realName);
        url.setText(serverUrl);
        username.setText(userName);
        editImg.setHidden(!editable);
        img.setImage(editable ? Theme.student_icon_b : Theme.student_icon_a);
        setTag(index);
    }

    /**
     * Account rows offer deletion when the table is in editing mode.
     */
    @Override
    public int editingStyle() {
        return UITableViewCellEditingStyle.Delete;
    }
}
