/*
 * A fixed-height table cell that shows one icon beside one white bold label, filled either from a
 * tool or from a course. The constructor builds and places both subviews once. The update
 * overloads then only swap the text and image, so the same cell can be refilled for any row.
 */
package gr.fenrezo.eclass.courses;

import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UIFont;
import valvodor.ios.uikit.UIImage;
import valvodor.ios.uikit.UIImageView;
import valvodor.ios.uikit.UILabel;
import valvodor.ios.uikit.UITableViewCell;
import valvodor.ios.uikit.UITableViewCellAccessoryType;
import valvodor.ios.uikit.UIViewAutoresizing;

public class ToolCell extends UITableViewCell {

    private final UIImageView img;
    private final UILabel label;
    public static final String CELLID = "ToolCell";
    /**
     * Height used for both the cell frame and its content view frame.
     */
    public static final int CELLHEIGHT = 65;

    public ToolCell(boolean small) {
        super(0, CELLID);
        // setup cell
        setFrame(new CGRect(0, 0, 320, CELLHEIGHT));
        setAutoresizesSubviews(true);
        contentView().setFrame(new CGRect(0, 0, 320, CELLHEIGHT));
        setAccessoryType(UITableViewCellAccessoryType.None);
        // Creates components
        img = new UIImageView(new CGRect((small ? 8 : 0) + 12, (small ? 8 : 0) + 12, (small ? 0 : 16) + 20, (small ? 0 : 16) + 20));
        img.setContentMode(0);
        label = new UILabel(new CGRect(60, 10, 250, 40));
        label.setContentMode(4);
        label.setFont(UIFont.boldSystemFontOfSize(16));
        label.setBackgroundColor(UIColor.clearColor());
        label.setAutoresizingMask(UIViewAutoresizing.FlexibleWidth);
        label.setTextColor(UIColor.whiteColor());
        addSubview(img);
        addSubview(label);
        setBackgroundColor(UIColor.clearColor());
    }

    public void update(ToolInfo ti) {
        update(ti.name, ti.getToolImage());
    }

    public void update(CourseInfo ci) {
        // Courses carry no icon of their own, so every course row shows the same bundled image.
        update(ci.title, UIImage.imageNamed("student"));
    }

    private void update(String txt, UIImage image) {
        label.setText(txt);
        img.setImage(image);
    }
}
