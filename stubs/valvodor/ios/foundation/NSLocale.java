// Stand-in for the UI framework's NSLocale (host stand-in, see README): Java's default locale.
package valvodor.ios.foundation;

import java.util.Locale;

public class NSLocale extends NSObject {

    private final Locale locale;

    private NSLocale(Locale locale) {
        this.locale = locale;
    }

    public static NSLocale currentLocale() {
        return new NSLocale(Locale.getDefault());
    }

    public String languageCode() {
        return locale.getLanguage();
    }
}
