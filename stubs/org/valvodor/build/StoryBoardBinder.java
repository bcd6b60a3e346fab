// Stand-in for the UI framework's storyboard binder (host stand-in, see README): a bound controller
// loads its view from its storyboard.
package org.valvodor.build;

import valvodor.ios.uikit.UIStoryboard;
import valvodor.ios.uikit.UIViewController;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class StoryBoardBinder {

    private static final Map<UIViewController, UIStoryboard> bindings = Collections.synchronizedMap(new WeakHashMap<>());

    public static void bindStoryboardWithViewController(UIViewController controller, UIStoryboard storyboard) {
        bindings.put(controller, storyboard);
    }

    public static boolean isBound(UIViewController controller) {
        return bindings.containsKey(controller);
    }
}
