// Stand-in for the UI framework's web view plug-in (host stand-in, see README): it gives the app's
// HTTP traffic a cookie store, as the platform's web views have.
package org.valvodor.bind.wrapper;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class WebViewInitializer {

    /**
     * Nothing is needed before the application's delegate runs.
     */
    public void earlyInitialize(Object main) {
    }

    public void initialize() {
        if (CookieHandler.getDefault() == null)
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }
}
