/*
 * On first use of the class, builds a full-window overlay holding a centered white "Loading" label
 * and adds it to the key window. setEnabled only switches the overlay between opaque and invisible
 * through its alpha. The static block reads the key window, so the class must not be touched
 * before one exists.
 */
package gr.fenrezo.eclass.utils;

import valvodor.ios.coregraphics.CGRect;
import valvodor.ios.uikit.UIApplication;
import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UILabel;
import valvodor.ios.uikit.UIView;
import valvodor.ios.uikit.UIViewAutoresizing;

public class FogOfWar {

    private static final UIView fog;
    private static final UILabel loadingView;

    static {
        CGRect window = UIApplication.sharedApplication().keyWindow().frame();
        // Zeroing the origin makes the overlay's frame start at the window's own top-left corner.
        window.getOrigin().setX(0);
        window.getOrigin().setY(0);
        fog = new UIView(window);
        fog.setBackgroundColor(UIColor.clearColor());
        fog.setAlpha(0.0);
        fog.setAutoresizingMask(UIViewAutoresizing.FlexibleWidth | UIViewAutoresizing.FlexibleHeight);

        // The label is 100 by 50 and centered, so a 320 by 480 window puts it at 110, 215.
        loadingView = new UILabel(new CGRect(
                (window.getSize().getWidth() - 100) / 2.0,
                (window.getSize().getHeight() - 50) / 2.0,
                100,
                50));
        loadingView.setText("Loading");
        // centered text
        loadingView.setTextAlignment(1);
        loadingView.setBackgroundColor(UIColor.whiteColor());
        // flexible margins on all sides
        loadingView.setAutoresizingMask(45);

        fog.addSubview(loadingView);

        UIApplication.sharedApplication().keyWindow().addSubview(fog);
    }


    public static synchronized void setEnabled(boolean enabled) {
        fog.setAlpha(enabled ? 1.0 : 0.0);
    }

}
