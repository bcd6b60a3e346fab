/*
 * Navigation controller whose bar is opaque, coloured with Theme.topbar, and tints its bar buttons
 * blue for every controller pushed onto it.
 */
package gr.fenrezo.eclass;

import valvodor.ios.uikit.UIColor;
import valvodor.ios.uikit.UINavigationController;
import valvodor.ios.uikit.UIViewController;

import gr.fenrezo.eclass.utils.Theme;

public class PadNavigationController extends UINavigationController {
    
    public PadNavigationController(UIViewController first) {
        super(first);
        navigationBar().setTranslucent(false);
        navigationBar().setBarTintColor(Theme.topbar);
        navigationBar().setTintColor(UIColor.colorWithRedGreenBlueAlpha(0, 0.48f, 1, 1));
    }
}
