/*
 * Draws a table row for a course or a course tool. The row has a coloured strip on the left, a
 * select icon on the right, a white band across the top, and a content view that is rebuilt on
 * each update. The public update overloads set the strip colour, then delegate to one of two
 * private update methods. Each of those detaches both label views before attaching a new one, so
 * only one content view shows at a time.
 */
package gr.fenrezo.eclass.courses;

import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.foundation.NSString;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UIFont;
import valvodor.ios.uikit.UIImage;
import valvodor.ios.uikit.UIImageView;
import valvodor.ios.uikit.UILabel;
import valvodor.ios.uikit.UITableViewCell;
import valvodor.ios.uikit.UITableViewCellAccessoryType;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewAutoresizing;

import gr.fenrezo.eclass.utils.Theme;
import gr.fenrezo.eclass.utils.Toolbox;

public class CourseCell extends UITableViewCell {

    public static final String CELLID = "CourseCell";
    public static final double CELLHEIGHT = Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(287);

    /**
     * labelView and labelWitIconView each hold the most recently built content view of their kind.
     * Either one may still refer to a view that has since been detached.
     */
    private UIView layer, labelView, leftColor, labelWitIconView;

    public CourseCell() {

        // default cell style
        super(0, CELLID);

        setFrame(new CGRect(0, 0, Toolbox.SCREEN_WIDTH, CELLHEIGHT));
        layer = new UIView(new CGRect(0, 0, Toolbox.SCREEN_WIDTH, CELLHEIGHT));
        layer.setUserInteractionEnabled(false);
        setAccessoryType(UITableViewCellAccessoryType.None);
        contentView().addSubview(layer);
        contentView().setAutoresizesSubviews(true);

        layer.setAutoresizingMask(UIViewAutoresizing.FlexibleWidth);
        layer.setBackgroundColor(UIColor.clearColor());
        contentView().setFrame(new CGRect(0, 0, Toolbox.SCREEN_WIDTH, CELLHEIGHT));

        // Left strip, full row height. Its colour is set by each update overload, not here.
        leftColor = new UIView(new CGRect(0, 0, Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(40), CELLHEIGHT));
        layer.addSubview(leftColor);

        // The icon's x is the screen width minus 95 and its width is 80, which leaves a margin of
        // 15 on the right.
        UIImageView icon = new UIImageView(new CGRect(Toolbox.SCREEN_WIDTH - Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(95), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(110),
                Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(80), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(80)));
        // flexible left margin
        icon.setAutoresizingMask(1);
        icon.setImage(Theme.select_light_blue);
        // scale to fill
        icon.setContentMode(0);
        icon.setBackgroundColor(UIColor.clearColor());
        layer.addSubview(icon);

        // Band 6 units tall along the top edge, stretched with the row's width.
        UIView stripe = new UIView(new CGRect(0, 0, Toolbox.SCREEN_WIDTH, Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(6)));
        stripe.setAutoresizingMask(UIViewAutoresizing.FlexibleWidth);
        stripe.setBackgroundColor(UIColor.whiteColor());
        layer.addSubview(stripe);

        contentView().setAutoresizingMask(UIViewAutoresizing.FlexibleWidth);

        setBackgroundColor(Theme.color236);
    }

    /**
     * The previous label views are removed first. Without that, a reused cell would stack old
     * titles under the new one. A null code gives the plain two-line label.
     */
    public void update(String title, String code) {
        if (labelView != null) {
            labelView.removeFromSuperview();
        }
        if (labelWitIconView != null) {
            labelWitIconView.removeFromSuperview();
        }
        labelView = (code != null) ? labelView(title, code) : labelView(title);
        layer.addSubview(labelView);
    }

    /**
     * The same colour is used for the left strip and, through the private update, for the icon
     * tint and the label text.
     */
    public void update(ToolInfo ti, UIColor color) {
        leftColor.setBackgroundColor(color);
        update(ti.name, ti.getToolImage(), color);
    }

    private void update(String title, UIImage image, UIColor color) {
        if (labelWitIconView != null) {
            labelWitIconView.removeFromSuperview();
        }
        if (labelView != null) {
            labelView.removeFromSuperview();
        }
        labelWitIconView = labelWitIconView(title, image, color);
        layer.addSubview(labelWitIconView);
    }

    /**
     * The colour cycles through Theme.COLOR_ARRAY by position. For example, with four colours,
     * noInGroup 6 gets index 2. noInGroup must not be negative: Java's % keeps the sign, so a
     * negative value gives a negative array index.
     */
    public void update(CourseInfo course, int noInGroup) {
        leftColor.setBackgroundColor(Theme.COLOR_ARRAY[noInGroup % Theme.COLOR_ARRAY.length]);
        // A course with a null code gets the plain two-line label instead of the word-by-word
        // layout.
        update(course.title, course.code);
    }

    /**
     * Used for rows that have only a title: a fixed light-blue strip and the plain two-line label.
     */
    public void update(String title) {
        leftColor.setBackgroundColor(Theme.light_blue);
        update(title, null);
    }

    /**
     * The icon is a square of side 60, vertically centred at (height - side) / 2. The label starts
     * at x 218 with the same top. Both are drawn in the given colour.
     */
    private UIView labelWitIconView(String title, UIImage image, UIColor color) {
        double width = Toolbox.SCREEN_WIDTH;
        double height = CELLHEIGHT;
        UIView l = new UIView(new CGRect(0, 0, width, height));
        l.setBackgroundColor(UIColor.clearColor());
        double side = Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(60);
        // always-template rendering, so the tint color applies
        UIImage newImage = image.imageWithRenderingMode(2);
        UIImageView iw = new UIImageView(new CGRect(Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(105), (height - side) / 2, side, side));
        iw.setImage(newImage);
        iw.setContentMode(0);
        iw.setTintColor(color);
        l.addSubview(iw);
        UILabel lab = new UILabel(new CGRect(Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(218), (height - side) / 2,
                Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(900), Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(60)));
        lab.setText(title);
        lab.setTextColor(color);
        l.addSubview(lab);
        return l;
    }

    private UIView labelView(String title) {
        double width = Toolbox.SCREEN_WIDTH;
        double height = CELLHEIGHT;
        UIView l = new UIView(new CGRect(0, 0, width, height));
        l.setBackgroundColor(UIColor.clearColor());
        double side = Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(60);
        // The label starts where the 40-wide strip ends and fills the whole row height, so UILabel
        // centres the one or two wrapped lines vertically.
        UILabel lab = new UILabel(new CGRect(Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(40), 0,
                Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(1100), height));
        lab.setNumberOfLines(2);
        // word wrapping
        lab.setLineBreakMode(0);
        lab.setText(title);
        l.addSubview(lab);
        return l;
    }

    /**
     * Puts each word of the title in its own label, so the grey code can follow the last word on
     * the same line. The spacing unit is the width of "-" in the 17-point system font. Each word
     * label is the word's width plus two units. Lines break at x 1020, restart at x 96 and move
     * down 70.
     */
    private UIView labelView(String title, String code) {
        String codeWithBrackets = "(" + code + ")";
        final double width = Toolbox.SCREEN_WIDTH;
        final double height = CELLHEIGHT;
        UIView l = new UIView(new CGRect(0, 0, width, height));
        l.setBackgroundColor(UIColor.clearColor());
        double side = Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(60);
        float fontSize = 17;

        double space = NSString.sizeWithFont("-", UIFont.systemFontOfSize(fontSize)).getWidth();
        // Splitting on single spaces means consecutive spaces give empty words, and each empty
        // word still takes a label two units wide.
        String[] parts = title.split(" ");
        double xpos = Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(96);
        // Text that fits on one line starts at y 90. When the title, "---" and the code together
        // are wider than 1020, the text starts at 45 instead, so a second line lands at 45 + 70 =
        // 115.
        double ypos = Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(NSString.sizeWithFont(title + "---" + codeWithBrackets, UIFont.systemFontOfSize(fontSize)).getWidth() > Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(1020) ? 45 : 90);
        // lay out the title word by word, wrapping to a new line when it runs past the right edge
        for (String part : parts) {
            double partw = NSString.sizeWithFont(part, UIFont.systemFontOfSize(fontSize)).getWidth();
            // A word wider than a whole line still moves to a new line and then runs past the
            // edge, because words are never split.
            if (xpos + partw + space * 2 > Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(1020)) {
                xpos = Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(96);
                ypos += Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(70);
            }
            UILabel lab = new UILabel(new CGRect(xpos, ypos, partw + 2 * space, side));
            lab.setFont(UIFont.systemFontOfSize(fontSize));
            lab.setText(part);
            l.addSubview(lab);
            xpos += partw + 2 * space;
        }
        double codew = NSString.sizeWithFont(codeWithBrackets, UIFont.systemFontOfSize(fontSize)).getWidth();
        // The code needs three units of slack rather than two, so it can wrap onto its own line
        // even where a word of the same width would have fit.
        if (xpos + codew + space * 3 > Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(1020)) {
            xpos = Toolbox.SCREEN_WIDTH * Toolbox.toRatioX(96);
            ypos += Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(70);
        }
        UILabel lab = new UILabel(new CGRect(xpos, ypos, codew + space * 2,
                Toolbox.SCREEN_HEIGHT * Toolbox.toRatioY(55)));
        lab.setFont(UIFont.systemFontOfSize(fontSize));
        lab.setTextColor(UIColor.lightGrayColor());
        lab.setText(codeWithBrackets);
        l.addSubview(lab);
        return l;
    }
}
