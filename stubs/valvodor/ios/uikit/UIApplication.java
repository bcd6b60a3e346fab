// Stand-in for the UI framework's UIApplication (host stand-in, see README). main() is the host's
// launch: the launch screen, the plug-ins, the delegate, then the main thread's loop until the
// process ends, when the delegate's willTerminate runs.
package valvodor.ios.uikit;

import valvodor.ios.foundation.NSObject;
import valvodor.ios.foundation.NSURL;

import org.valvodor.bind.system.init.IBObjects;
import org.valvodor.bind.system.init.PluginsLauncherList;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * This stub takes the launch URL from the first command-line argument, where UIKit gets launch
 * options from the system, and runs willTerminate from a JVM shutdown hook that waits up to five
 * seconds.
 */
public class UIApplication extends NSObject {

    private static UIApplication shared;
    private UIApplicationDelegate delegate;
    private UIWindow keyWindow;

    public static UIApplication sharedApplication() {
        return shared;
    }

    public UIApplicationDelegate delegate() {
        return delegate;
    }

    public UIWindow keyWindow() {
        return keyWindow;
    }

    void setKeyWindow(UIWindow window) {
        keyWindow = window;
    }

    /**
     * Ignored in this stub, unlike UIKit.
     */
    public void setStatusBarStyle(int style, boolean animated) {
    }

    public static void main(String[] args, Class<? extends UIApplication> principalClass, Class<? extends UIApplicationDelegate> delegateClass) {
        enqueueOnMainThread(() -> {
            try {
                shared = principalClass == null ? new UIApplication() : principalClass.getDeclaredConstructor().newInstance();
                shared.delegate = delegateClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            UIWindow launch = new UIWindow(UIScreen.mainScreen().bounds());
            launch.setRootViewController(new IBObjects.Launch_Screen_storyboard().instantiateInitialViewController());
            launch.makeKeyAndVisible();
            PluginsLauncherList.earlyInitialize(shared.delegate);
            PluginsLauncherList.initialize();
            Map<String, Object> options = null;
            if (args.length > 0) {
                options = new HashMap<>();
                options.put("UIApplicationLaunchOptionsURLKey", NSURL.URLWithString(args[0]));
            }
            shared.delegate.didFinishLaunchingWithOptions(shared, options);
        });
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            CompletableFuture<Void> done = new CompletableFuture<>();
            enqueueOnMainThread(() -> {
                shared.delegate.willTerminate(shared);
                done.complete(null);
            });
            try {
                done.get(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                System.err.println("willTerminate did not finish: " + e);
            }
        }));
        runMainLoop();
    }
}
