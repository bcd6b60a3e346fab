/*
 * With a Greek default locale the app's first label shows the Greek text, and Translator.μ returns
 * an unknown tag unchanged.
 */
package gr.fenrezo.eclass;

import static example.UserSession.all;
import static example.UserSession.onMain;
import static example.UserSession.text;
import static org.junit.jupiter.api.Assertions.assertEquals;

import valvodor.ios.uikit.UILabel;

import gr.fenrezo.eclass.utils.Translator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Locale;

class GreekTest extends AppDriver {

    @BeforeAll
    static void start() throws Exception {
        // Set before launch so the first screen is built under this locale.
        Locale.setDefault(new Locale("el", "GR"));
        launch();
    }

    @Test
    void aGreekLocaleShowsTheGreekTexts() {
        assertEquals("Εισάγετε τη διεύθυνση της πλατφόρμας", onMain(() -> text(all(top().view(), UILabel.class).get(0))));
    }

    @Test
    void aTagWithoutATextIsShownAsItIs() {
        assertEquals("NO SUCH TAG", Translator.μ("NO SUCH TAG"));
    }
}
