/*
 * Builds the app's recurring UIKit pieces (logos, underlined text fields, top-bar and next
 * buttons, highlight banners and a bottom info strip) and places them by scaling design
 * measurements to the device screen. Every size goes through toRatioX or toRatioY, which divide by
 * a 1280 by 2278 reference canvas. The result is then multiplied by SCREEN_WIDTH or SCREEN_HEIGHT,
 * or used as a constraint multiplier against the parent. Most builders add the view to targetView
 * first and only then activate anchor constraints, since UIKit requires both views in one
 * hierarchy. Static builders are called on the class; instance ones go through the toolbox()
 * singleton.
 */
package gr.fenrezo.eclass.utils;

import valvodor.ios.coregraphics.CGContext;
import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.foundation.NSSelector;
import valvodor.ios.uikit.UIButton;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UIFont;
import valvodor.ios.uikit.UIGraphics;
import valvodor.ios.uikit.UIImage;
import valvodor.ios.uikit.UIImageView;
import valvodor.ios.uikit.UILabel;
import valvodor.ios.uikit.UINavigationController;
import valvodor.ios.uikit.UIScreen;
import valvodor.ios.uikit.UITextField;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewAutoresizing;

import gr.fenrezo.eclass.NetController;
import gr.fenrezo.eclass.server.Database;
import gr.fenrezo.eclass.server.URLDef;

public class Toolbox {

    /**
     * Read once from the main screen's bounds when the class loads; every ratio-based size below
     * multiplies by these values, which keep that first reading unless reassigned.
     */
    public static double SCREEN_HEIGHT = UIScreen.mainScreen().bounds().getSize().getHeight();
    public static double SCREEN_WIDTH = UIScreen.mainScreen().bounds().getSize().getWidth();

    /**
     * Filled lazily by toolbox(); the private constructor leaves that method as the only way to
     * get an instance.
     */
    private static Toolbox current = null;

    private Toolbox() {
    }

    public static Toolbox toolbox() {
        if (current == null) {
            current = new Toolbox();
        }
        return current;
    }

    /**
     * Converts a rectangle in reference-canvas units to screen points; on a 375 by 667 screen,
     * RATIOEDRECT(640, 1139, 320, 0) gives x 187.5, y 333.5, width 93.75 and height 0.
     */
    public final static CGRect RATIOEDRECT(float ratiox, float ratioy, float ratiowidth, float ratioheight) {
        return new CGRect(SCREEN_WIDTH * toRatioX(ratiox),
                SCREEN_HEIGHT * toRatioY(ratioy),
                SCREEN_WIDTH * toRatioX(ratiowidth),
                SCREEN_HEIGHT * toRatioY(ratioheight));
    }

    /**
     * Returns a transparent view that strokes a U-shaped bracket along its bottom: a left upright,
     * the base and a right upright, each lineTop tall. Points are inset by half the stroke width
     * so the line, which straddles its path, stays inside the rect. On a 667-point-tall screen the
     * stroke is about 2.64 points and the uprights about 4.98 points.
     */
    public final static UIView underlineView(UIColor color) {
        final double lineWidth = SCREEN_HEIGHT * toRatioY(9);
        final double lineTop = SCREEN_HEIGHT * toRatioY(17);

        UIView targetView = new UIView() {
            @Override
            public void drawRect(CGRect rect) {
                // Drawing code

                CGContext context = UIGraphics.getCurrentContext();

                context.setStrokeColorWithColor(color.CGColor());
                context.moveToPoint((lineWidth / 2), (rect.getSize().getHeight() - lineTop - lineWidth / 2));
                context.addLineToPoint((lineWidth / 2), (rect.getSize().getHeight() - lineWidth / 2));
                context.addLineToPoint((rect.getSize().getWidth() - lineWidth / 2), (rect.getSize().getHeight() - lineWidth / 2));
                context.addLineToPoint((rect.getSize().getWidth() - lineWidth / 2), (rect.getSize().getHeight() - lineTop - lineWidth / 2));
                context.setLineWidth(lineWidth);
                context.strokePath();
            }
        };
        targetView.setBackgroundColor(UIColor.clearColor());
        return targetView;
    }

    /**
     * Pins like to equal's top, leading edge, width and height so both share one frame. Only equal
     * has autoresizing translation turned off here, and both views must already be in the same
     * hierarchy.
     */
    public final static void constraintViewEqualToView(UIView equal, UIView like) {
        equal.setTranslatesAutoresizingMaskIntoConstraints(false);

        like.topAnchor().constraintEqualToAnchor(equal.topAnchor()).setActive(true);
        like.leadingAnchor().constraintEqualToAnchor(equal.leadingAnchor()).setActive(true);
        like.widthAnchor().constraintEqualToAnchor(equal.widthAnchor()).setActive(true);
        like.heightAnchor().constraintEqualToAnchor(equal.heightAnchor()).setActive(true);
    }

    public final static void addHelpLabel(String text, UIColor color, UIView targetView, UIView likeView) {
        UILabel label = new UILabel();
        label.setText(text);
        label.setTextColor(color);
        label.setTranslatesAutoresizingMaskIntoConstraints(false);
        targetView.addSubview(label);

        // Width is likeView's minus 80 units, and the leading edge moves 80 units in, so the
        // label's right edge lines up with likeView's; on a 375-point screen that offset is 23.44
        // points.
        label.widthAnchor().constraintEqualToAnchor(likeView.widthAnchor(), 1, -SCREEN_WIDTH * toRatioX(80)).setActive(true);
        // Height is a multiplier of targetView's height (70 of 2278), not a fixed point value.
        label.heightAnchor().constraintEqualToAnchor(targetView.heightAnchor(), toRatioY(70)).setActive(true);
        label.topAnchor().constraintEqualToAnchor(likeView.bottomAnchor(), SCREEN_HEIGHT * toRatioY(30)).setActive(true);
        label.leadingAnchor().constraintEqualToAnchor(likeView.leadingAnchor(), SCREEN_WIDTH * toRatioX(80)).setActive(true);

    }

    /**
     * Runs selector with a null argument on every tap.
     */
    public final static void addBigNextButton(UIView targetView, NSSelector<Boolean> selector) {
        // 0: custom button type
        final UIButton nextButton = UIButton.buttonWithType(0);
        // 0: normal state, 1: highlighted state
        nextButton.setImage(Theme.button_next_normal, 0);
        nextButton.setImage(Theme.button_next_pressed, 1);
        nextButton.setTranslatesAutoresizingMaskIntoConstraints(false);
        // 64: touch up inside
        nextButton.addTarget((sender, event) -> {
            selector.exec(null);
        }, 64);
        targetView.addSubview(nextButton);

        // Both sides use 320 units but on different reference axes, so the button is square in
        // points only when the screen's aspect ratio matches 1280 by 2278.
        nextButton.widthAnchor().constraintEqualToConstant(SCREEN_WIDTH * toRatioX(320)).setActive(true);
        nextButton.heightAnchor().constraintEqualToConstant(SCREEN_HEIGHT * toRatioY(320)).setActive(true);
        nextButton.topAnchor().constraintEqualToAnchor(targetView.topAnchor(), SCREEN_HEIGHT * toRatioY(970)).setActive(true);
        nextButton.centerXAnchor().constraintEqualToAnchor(targetView.centerXAnchor()).setActive(true);
    }

    /**
     * Sized from targetView's bounds at call time, then kept matching by the flexible mask rather
     * than by constraints. Because addSubview stacks above earlier subviews, call this before
     * adding other content so the image stays behind it.
     */
    public static void addBackgroundImage(UIView targetView, UIImage image) {

        final UIImageView imgView = new UIImageView(targetView.bounds());
        imgView.setImage(image);
        imgView.setAutoresizingMask(UIViewAutoresizing.FlexibleWidth | UIViewAutoresizing.FlexibleHeight);
        // 0: scale to fill
        imgView.setContentMode(0);
        targetView.addSubview(imgView);
    }

    public static void addLogo(UIView targetView) {
        final UIImageView logo = new UIImageView();
        logo.setImage(Theme.page_logo);
        logo.setTranslatesAutoresizingMaskIntoConstraints(false);
        targetView.addSubview(logo);

        // Width and height are multipliers of targetView's size (680 of 1280, 200 of 2278);
        // aspect-fit keeps the image undistorted inside that box.
        logo.widthAnchor().constraintEqualToAnchor(targetView.widthAnchor(), toRatioX(680)).setActive(true);
        logo.heightAnchor().constraintEqualToAnchor(targetView.heightAnchor(), toRatioY(200)).setActive(true);
        logo.topAnchor().constraintEqualToAnchor(targetView.topAnchor(), SCREEN_HEIGHT * toRatioY(260)).setActive(true);
        logo.centerXAnchor().constraintEqualToAnchor(targetView.centerXAnchor()).setActive(true);
        // 1: scale aspect fit
        logo.setContentMode(1);
    }

    /**
     * Like addLogo but higher up, with a fixed 137-unit height instead of one proportional to
     * targetView.
     */
    public void addTopLogo(UIView targetView) {
        final UIImageView top_logo = new UIImageView();
        top_logo.setImage(Theme.top_logo);
        top_logo.setTranslatesAutoresizingMaskIntoConstraints(false);
        targetView.addSubview(top_logo);
        top_logo.widthAnchor().constraintEqualToAnchor(targetView.widthAnchor(), toRatioX(680)).setActive(true);
        top_logo.heightAnchor().constraintEqualToConstant(SCREEN_HEIGHT * toRatioY(137)).setActive(true);
        top_logo.topAnchor().constraintEqualToAnchor(targetView.topAnchor(), SCREEN_HEIGHT * toRatioY(90)).setActive(true);
        top_logo.centerXAnchor().constraintEqualToAnchor(targetView.centerXAnchor()).setActive(true);
        // 1: scale aspect fit
        top_logo.setContentMode(1);
    }

    /**
     * Adds an underline view beneath a text field, then gives the underline the field's frame so
     * the bracket hugs the field's bottom. top is in reference units from targetView's top. The
     * field spans 1110 of 1280 of targetView's width and is 180 units tall.
     */
    public static UITextField addTextFieldwithUnderline(UIView targetView, float top, UIColor color) {
        final UITextField tField = new UITextField();

        final UIView backLineView = underlineView(color);
        targetView.addSubview(backLineView);

        tField.setTranslatesAutoresizingMaskIntoConstraints(false);
        targetView.addSubview(tField);

        tField.widthAnchor().constraintEqualToAnchor(targetView.widthAnchor(), toRatioX(1110)).setActive(true);
        tField.heightAnchor().constraintEqualToConstant(SCREEN_HEIGHT * toRatioY(180)).setActive(true);
        tField.topAnchor().constraintEqualToAnchor(targetView.topAnchor(), SCREEN_HEIGHT * toRatioY(top)).setActive(true);
        tField.centerXAnchor().constraintEqualToAnchor(targetView.centerXAnchor()).setActive(true);

        Toolbox.constraintViewEqualToView(backLineView, tField);

        return tField;
    }

    /**
     * The tap creates a NetController, calls lazyUpdate with the about URL and the title
     * "Information", and pushes it animated onto controller.
     */
    public UIButton addInfoButton(final UINavigationController controller, UIView targetView) {
        return addTopButton(Theme.info, Theme.info,
                obj -> {
                    NetController ncontroller = new NetController(null, false);
                    ncontroller.lazyUpdate(URLDef.ABOUT_ECLASS, "Information", null, false);
                    controller.pushViewController(ncontroller, true);
                }, targetView, false);
    }

    /**
     * Shared base for the top-bar buttons: a custom button 260 by 160 units, 63 units below
     * targetView's top, pinned leading when pl is true and trailing otherwise. The overloads set
     * its look.
     */
    public UIButton addTopButton(NSSelector<Object> selector, UIView targetView, boolean pl) {
        // 0: custom button type
        final UIButton button = UIButton.buttonWithType(0);

        targetView.addSubview(button);
        button.setTranslatesAutoresizingMaskIntoConstraints(false);

        if (pl) {
            button.leadingAnchor().constraintEqualToAnchor(targetView.leadingAnchor()).setActive(true);

        } else {
            button.trailingAnchor().constraintEqualToAnchor(targetView.trailingAnchor()).setActive(true);
        }
        button.topAnchor().constraintEqualToAnchor(targetView.topAnchor(), SCREEN_HEIGHT * toRatioY(63)).setActive(true);
        button.heightAnchor().constraintEqualToConstant(SCREEN_HEIGHT * toRatioY(160)).setActive(true);
        button.widthAnchor().constraintEqualToConstant(SCREEN_WIDTH * toRatioX(260)).setActive(true);
        // 64: touch up inside
        button.addTarget((sender, event) -> {
            selector.exec(null);
        }, 64);
        return button;
    }

    public UIButton addTopButton(String str, NSSelector<Object> selector, UIView targetView, boolean pl) {
        UIButton button = addTopButton(selector, targetView, pl);
        button.setTitle(str, 0);
        return button;
    }

    public UIButton addTopButton(UIImage normal, UIImage highlighted, NSSelector<Object> selector, UIView targetView, boolean pl) {
        UIButton button = addTopButton(selector, targetView, pl);
        // 0: normal state, 1: highlighted state
        button.setBackgroundImage(normal, 0);
        button.setBackgroundImage(highlighted, 1);
        return button;
    }

    /**
     * Add, menu and back buttons go on the leading side; edit, search and logout go on the
     * trailing side.
     */
    public UIButton addAddButton(NSSelector<Object> selector, UIView targetView) {
        return addTopButton(Theme.button_add_normal, Theme.button_add_pressed, selector, targetView, true);
    }

    public UIButton addEditButton(NSSelector<Object> selector, UIView targetView) {
        return addTopButton(Theme.button_edit_normal, Theme.button_edit_pressed, selector, targetView, false);
    }

    public UIButton addMenuButton(NSSelector<Object> selector, UIView targetView) {
        return addTopButton(Theme.button_menu_normal, Theme.button_menu_pressed, selector, targetView, true);
    }

    public UIButton addSearchButton(NSSelector<Object> selector, UIView targetView) {
        return addTopButton(Theme.button_search_normal, Theme.button_search_pressed, selector, targetView, false);
    }

    public UIButton addBackButton(NSSelector<Object> selector, UIView targetView) {
        return addTopButton(Theme.button_back_normal, Theme.button_back_pressed, selector, targetView, true);
    }

    public UIButton addLogoutButton(NSSelector<Object> selector, UIView targetView) {
        return addTopButton(Theme.button_log_out_normal, Theme.button_log_out_pressed, selector, targetView, false);
    }

    /**
     * Builds a banner from a stretched highlight image filled by a label, 272 units below
     * targetView's top. grey picks the grey image with black text; otherwise it uses the orange
     * image with white text. Returns the label so the caller can change its text.
     */
    public UILabel addHightLight(String text, boolean grey, UIView targetView) {
        UIImageView fakeButton = new UIImageView();

        fakeButton.setTranslatesAutoresizingMaskIntoConstraints(false);

        UIImage buttonImage = grey ? Theme.highlight_grey : Theme.highlight_orange;
        fakeButton.setImage(buttonImage);
        // 0: scale to fill
        fakeButton.setContentMode(0);

        targetView.addSubview(fakeButton);

        fakeButton.centerXAnchor().constraintEqualToAnchor(targetView.centerXAnchor()).setActive(true);
        fakeButton.topAnchor().constraintEqualToAnchor(targetView.topAnchor(), SCREEN_HEIGHT * toRatioY(272)).setActive(true);
        fakeButton.widthAnchor().constraintEqualToAnchor(targetView.widthAnchor(), toRatioX(1190)).setActive(true);
        fakeButton.heightAnchor().constraintEqualToConstant(SCREEN_HEIGHT * toRatioY(90)).setActive(true);

        final UILabel label = new UILabel();
        fakeButton.addSubview(label);

        constraintViewEqualToView(label, fakeButton);        
        
        UIFont customFont = label.font().fontWithSize(12);
        label.setFont(customFont);
        UIColor scolor = grey ? UIColor.blackColor() : UIColor.whiteColor();
        label.setTextColor(scolor);

        // Six spaces act as left padding, because the text is left-aligned and the label spans the
        // whole banner.
        String extra = "      ";
        label.setText(extra + text);
        // 0: left alignment
        label.setTextAlignment(0);

        return label;

    }

    /**
     * Fills tx with the Database property stored under name, or with an empty string when none is
     * stored.
     */
    public static void unfreeze(UITextField tx, String name) {
        String pr = Database.getProperty(name);
        tx.setText(pr == null ? "" : pr);
    }

    public void addBottomInfo(UIView containerView, UINavigationController controller, String text) {
        // This frame matters only for label_Y below; once constraints are active, the strip is 200
        // units tall and pinned to containerView's bottom.
        CGRect infoviewframe = new CGRect(0, SCREEN_HEIGHT - SCREEN_HEIGHT * toRatioY(200), SCREEN_WIDTH, SCREEN_HEIGHT * toRatioY(200));
        UIView infoView = new UIView(infoviewframe);
        infoView.setBackgroundColor(UIColor.whiteColor());

        containerView.addSubview(infoView);

        infoView.setTranslatesAutoresizingMaskIntoConstraints(false);

        infoView.widthAnchor().constraintEqualToAnchor(containerView.widthAnchor()).setActive(true);
        infoView.heightAnchor().constraintEqualToConstant(SCREEN_HEIGHT * toRatioY(200)).setActive(true);

        infoView.leadingAnchor().constraintEqualToAnchor(containerView.leadingAnchor()).setActive(true);
        infoView.topAnchor().constraintEqualToAnchor(containerView.bottomAnchor(), -SCREEN_HEIGHT * toRatioY(200)).setActive(true);

        //thin line
        CGRect separatorFrame = new CGRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT * toRatioY(8));
        final UIView infoseparator = new UIView(separatorFrame);
        infoseparator.setAutoresizingMask(UIViewAutoresizing.FlexibleWidth);
        infoseparator.setBackgroundColor(UIColor.grayColor());
        infoView.addSubview(infoseparator);

        double label_height = SCREEN_HEIGHT * toRatioY(40);
        double label_X = 0;
        // Read from the initial frame, so label_Y is (200 − 40) / 2 = 80 units, which centres the
        // label; on a 667-point screen that is about 23.4 points.
        double label_Y = (infoView.frame().getSize().getHeight() - label_height) / 2;
        CGRect labelFrame = new CGRect(label_X, label_Y, SCREEN_WIDTH, label_height);

        UILabel label = new UILabel(labelFrame);
        label.setText(text);
        label.setTextColor(UIColor.grayColor());
        // 1: center alignment
        label.setTextAlignment(1);
        label.setFont(UIFont.systemFontOfSize(12));

        infoView.addSubview(label);

    }

    /**
     * Converts a horizontal design measure to a fraction of the 1280-unit reference width; 640
     * gives 0.5.
     */
    public static float toRatioX(float xpt) {
        return xpt / 1280;
    }

    /**
     * Does the same vertically against 2278 units; 1139 gives 0.5.
     */
    public static float toRatioY(float ypt) {
        return ypt / 2278;
    }

}
