/*
 * Downloads a JSON list of announcements on a background thread and shows the texts whose version
 * is above the highest version already seen for this id. check starts the thread. startProcedure
 * fetches and filters the list, stores the new highest version in user defaults, then hands the
 * alert to the main thread.
 */
package gr.fenrezo.eclass.utils;

import valvodor.ios.foundation.NSData;
import valvodor.ios.foundation.NSJSONSerialization;
import valvodor.ios.foundation.NSObject;
import valvodor.ios.foundation.NSURL;
import valvodor.ios.foundation.NSUserDefaults;
import valvodor.ios.uikit.UIAlertView;

import java.util.List;
import java.util.Map;

public class Announcements {

    /**
     * Joined with id to form the user-defaults key, so each id keeps its own last-seen version.
     */
    private static final String KEYPREFIX = "announcements.";

    private final String URL;
    private final String id;

    public Announcements(String URL, String id) {
        this.URL = URL;
        this.id = id;
    }

    /**
     * Returns at once, because the network read in startProcedure blocks and so runs on a new
     * thread.
     */
    public void check() {
        new Thread(this::startProcedure).start();
    }

    private void startProcedure() {
        if (URL != null) {
            NSData data = NSData.dataWithContentsOfURL(NSURL.URLWithString(URL));
            if (data != null) {
                NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
                String key = KEYPREFIX + id;
                // A key that was never stored reads as 0, so every entry with a positive version
                // then counts as new.
                int start = defaults.integerForKey(key);

                try {
                    List list = (List) NSJSONSerialization.JSONObjectWithData(data, 4, null);
                    if (list != null) {
                        StringBuilder sb = new StringBuilder();
                        int newStart = start;
                        // With stored 3 and versions 2, 4 and 5, the texts of 4 and 5 are appended
                        // and newStart becomes 5.
                        for (int i = 0; i < list.size(); i++) {
                            Map m = (Map) list.get(i);
                            int version = Integer.parseInt(m.get("version").toString());
                            if (version > start) {
                                sb.append(m.get("text"));
                                sb.append("\n");
                                sb.append("\n");
                                if (newStart < version)
                                    newStart = version;
                            }
                        }
                        // Any parse or cast failure in an entry jumps to the empty catch before
                        // this line, so nothing is stored or shown for that download.
                        defaults.setInteger(newStart, key);
                        // The alert is built on the main thread because UIKit views must be used
                        // there.
                        if (sb.length() > 0)
                            new NSObject().performSelectorOnMainThread(o -> new UIAlertView("Open eClass Mobile",
                                    sb.toString(), null, "OK").show(), null, false);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
