/*
 * Launching with an app URL puts the address chooser above the accounts list, with the URL's host,
 * without its scheme, in the address field.
 */
package gr.fenrezo.eclass;

import static example.UserSession.onMain;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;
import org.valvodor.bind.system.init.IBObjects;

import java.util.List;

class LaunchTest extends AppDriver {

    @Test
    void launchShowsTheAccountsWithTheAddressScreenFilledFromTheUrl() throws Exception {
        launch("eclass://courses.example");
        assertNotNull(IBObjects.Launch_Screen_storyboard.get_Storyboard());
        List<Class<?>> screens = onMain(() -> nav().viewControllers().stream().<Class<?>>map(Object::getClass).toList());
        // The stack holds exactly these two controllers, root first.
        assertEquals(List.of(AccountsController.class, LoginTypeChooserController.class), screens);
        assertEquals("courses.example", field(0).text());
    }
}
