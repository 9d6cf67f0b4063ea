/*
 * Drives the add-city screen against the local WeatherServer. A known name is fetched, stored in
 * Realm and shown as a card. An empty name, a name already stored in another case, an unknown city
 * and an unreachable server each show a toast, and the last two leave only the first city stored.
 * The tests wait on toasts because the answers arrive on other threads.
 */
package galvolio.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import galvolio.weather.DbClass.weather.CityDB;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddCityTest extends AppTestBase {

    /** Types name on the add-city screen and submits it as a user does: tapping the field gives it
     * the focus. */
    private static void submit(MainActivity activity, String name) {
        EditText field = (EditText) activity.findViewById(R.id.add_city_edit_text);
        shadowOf(activity).setCurrentFocus(field);
        field.setText(name);
        activity.findViewById(R.id.add_city_butoon).performClick();
    }

    @Test
    public void knownCityIsStoredAndShownAsCard() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.button_new_city).performClick();
        idle();
        submit(activity, "moscow");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitUntil(() -> ShadowToast.showedToast("Город moscow добавлен"));
        assertFalse(dialog.isShowing());

        // The stored name is the server's spelling, Moscow, while the card below shows the name as
        // typed.
        CityDB city = Realm.getDefaultInstance().allObjects(CityDB.class).get(0);
        assertEquals("Moscow", city.getName());
        assertEquals(7, city.getDayDbRealmList().size());
        assertEquals("moscow", text(card(activity, 0), R.id.city_name));
        // The description comes from the WeatherServer's data, not from anything this test stored.
        assertEquals("облачно", text(card(activity, 0), R.id.description));
        // The new city was never refreshed, so the list asks for it again; that answer lands here,
        // not in the next test.
        waitUntil(() -> ShadowToast.showedToast("Город moscow обновлен"));
    }

    @Test
    public void checkedMistakesShowTheirMessageAndCloseTheDialog() throws Exception {
        // Kazan is stored first so that KAZAN below is caught as a duplicate even though its case
        // differs.
        storeCity("Kazan", "Kazan", todayNoon(), 7, 1);
        MainActivity activity = launch();
        clickMenu(activity, R.id.menu_item_new_city);

        // Empty and duplicate names are refused before any dialog opens, so getLatestDialog stays
        // null.
        submit(activity, "");
        assertEquals("Введите название города", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        submit(activity, "KAZAN");
        assertEquals("Этот город уже есть в списке", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The server answers 404 for Atlantis; the dialog closes and nothing is stored.
        submit(activity, "Atlantis");
        waitUntil(() -> ShadowToast.showedToast("Город не найден"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, Realm.getDefaultInstance().allObjects(CityDB.class).size());

        // Port 1 on loopback refuses the connection, which takes the no-network path; the next
        // test's setup points the property back at the server.
        System.setProperty("weather.api.url", "http://127.0.0.1:1/");
        submit(activity, "Sochi");
        waitUntil(() -> ShadowToast.showedToast("Нет соединения с интернетом"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, Realm.getDefaultInstance().allObjects(CityDB.class).size());
    }
}
