/*
 * Holds the app's shared look: images loaded from the bundle, fixed colors, a palette of ten stock
 * colors, and versionOffset, a vertical offset chosen from the system version and screen height.
 * Every field except the palette is a static final set in the static block when the class first
 * loads, so each one is ready before any caller reads it. Image fields come in pairs by name, with
 * the file ending in -1 for the normal state and -2 for the pressed state.
 */
package gr.fenrezo.eclass.utils;

import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UIDevice;
import valvodor.ios.uikit.UIImage;
import valvodor.ios.uikit.UIScreen;

public class Theme {

    public static final boolean TRANSLUCENT_BARS = false;
    public static final int DELTA_TOP = 0;
    /**
     * Computed in the static block from the system major version and whether the screen is taller
     * than 500 points; the worked values are given there.
     */
    public static final int versionOffset;

    public static final UIImage background;

    public static final UIImage button_add_normal;
    public static final UIImage button_add_pressed;

    public static final UIImage button_back_normal;
    public static final UIImage button_back_pressed;

    public static final UIImage button_edit_normal;
    public static final UIImage button_edit_pressed;

    public static final UIImage button_edit_small_normal;
    public static final UIImage button_edit_small_pressed;

    public static final UIImage button_left_clear;

    public static final UIImage button_log_out_normal;
    public static final UIImage button_log_out_pressed;

    public static final UIImage button_menu_normal;
    public static final UIImage button_menu_pressed;

    public static final UIImage button_next_normal;
    public static final UIImage button_next_pressed;

    public static final UIImage button_search_normal;
    public static final UIImage button_search_pressed;

    public static final UIImage close;
    public static final UIImage highlight_grey;
    public static final UIImage highlight_orange;
    public static final UIImage home_logo;
    public static final UIImage page_logo;
    public static final UIImage top_logo;
    public static final UIImage select_dark_blue;
    public static final UIImage select_light_blue;
    public static final UIImage select_white;
    public static final UIImage student_icon_a;
    public static final UIImage student_icon_b;
    public static final UIImage info;

    public static final UIColor light_blue;
    public static final UIColor dark_gray;
    public static final UIColor color236;
    public static final UIColor back;
    public static final UIColor topbar;
    public static final UIColor groupLabel;

    /**
     * Ten stock colors in fixed order, filled in at declaration rather than in the static block.
     */
    public static UIColor[] COLOR_ARRAY = {
            UIColor.blueColor(),
            UIColor.cyanColor(),
            UIColor.brownColor(),
            UIColor.greenColor(),
            UIColor.magentaColor(),
            UIColor.darkGrayColor(),
            UIColor.orangeColor(),
            UIColor.purpleColor(),
            UIColor.redColor(),
            UIColor.yellowColor()
    };

    static {
        // The part of the version string before the first dot is parsed as the major number, so
        // "7.1" gives 7; the string needs a dot for this to work.
        String version = UIDevice.currentDevice().systemVersion();
        int major = Integer.parseInt(version.substring(0, version.indexOf('.')));
        // Screens taller than 500 points get -10 and shorter ones get 20, and this value is
        // subtracted below.
        int screenOffset = UIScreen.mainScreen().bounds().getSize().getHeight() > 500 ? -10 : 20;
        // With major 7 or later this gives 30 on a tall screen and 0 on a short one; earlier
        // majors give -34 and -64.
        versionOffset = major >= 7 ? 20 - screenOffset : -44 - screenOffset;

        // imageNamed looks each file up by name in the app's resources, and a missing file leaves
        // the field null rather than failing here.
        background = UIImage.imageNamed("background.jpg");

        button_add_normal = UIImage.imageNamed("button-add-1.png");
        button_add_pressed = UIImage.imageNamed("button-add-2.png");

        button_back_normal = UIImage.imageNamed("button-back-1.png");
        button_back_pressed = UIImage.imageNamed("button-back-2.png");

        button_edit_normal = UIImage.imageNamed("button-edit-1.png");
        button_edit_pressed = UIImage.imageNamed("button-edit-2.png");

        button_edit_small_normal = UIImage.imageNamed("button-edit-small-1.png");
        button_edit_small_pressed = UIImage.imageNamed("button-edit-small-2.png");

        button_left_clear = UIImage.imageNamed("button-left-clear.png");

        button_log_out_normal = UIImage.imageNamed("button-log-out-1.png");
        button_log_out_pressed = UIImage.imageNamed("button-log-out-2.png");

        button_menu_normal = UIImage.imageNamed("button-menu-1.png");
        button_menu_pressed = UIImage.imageNamed("button-menu-2.png");

        button_next_normal = UIImage.imageNamed("button-next-1.png");
        button_next_pressed = UIImage.imageNamed("button-next-2.png");

        button_search_normal = UIImage.imageNamed("button-search-1.png");
        button_search_pressed = UIImage.imageNamed("button-search-2.png");

        close = UIImage.imageNamed("close.png");
        highlight_grey = UIImage.imageNamed("highlight-1.png");
        highlight_orange = UIImage.imageNamed("highlight-2.png");
        home_logo = UIImage.imageNamed("home-logo.png");
        page_logo = UIImage.imageNamed("page-logo.png");
        top_logo = UIImage.imageNamed("top-logo.png");
        select_dark_blue = UIImage.imageNamed("select-dark-blue.png");
        select_light_blue = UIImage.imageNamed("select-light-blue.png");
        select_white = UIImage.imageNamed("select-white.png");
        student_icon_a = UIImage.imageNamed("student-icon-a.png");
        student_icon_b = UIImage.imageNamed("student-icon-b.png");

        // The info field takes its picture from the right-hand info button file.
        info = UIImage.imageNamed("button-right-info.png");

        // Custom colors are given as red, green, blue and alpha components between 0 and 1, and
        // each is fully opaque.
        light_blue = UIColor.colorWithRedGreenBlueAlpha(
                0.19607843458652496,
                0.5254902243614197,
                0.7921568751335144,
                1.0);
        dark_gray = UIColor.colorWithRedGreenBlueAlpha(
                0.2235294133424759,
                0.2705882489681244,
                0.3176470696926117,
                1.0);
        color236 = UIColor.colorWithRedGreenBlueAlpha(
                0.9254902005195618,
                0.9254902005195618,
                0.9254902005195618,
                1.0);
        // back is the stock white rather than a color built from components.
        back = UIColor.whiteColor();
        topbar = UIColor.colorWithRedGreenBlueAlpha(
                0.10999999940395355,
                0.10999999940395355,
                0.14000000059604645,
                1.0);
        groupLabel = UIColor.colorWithRedGreenBlueAlpha(
                0.9960784316062927,
                0.5686274766921997,
                0.1568627506494522,
                1.0);

    }

}
