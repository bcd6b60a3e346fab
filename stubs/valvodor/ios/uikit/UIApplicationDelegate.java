// Stand-in for the UI framework's UIApplicationDelegate (host stand-in, see README).
package valvodor.ios.uikit;

import java.util.Map;

public interface UIApplicationDelegate {

    default boolean didFinishLaunchingWithOptions(UIApplication application, Map<String, Object> launchOptions) {
        return true;
    }

    default void willTerminate(UIApplication application) {
    }
}
