/*
 * Exercises refreshing stored cities from the local WeatherServer: the menu refresh, which is
 * refused while the last one is under six hours old, its error toasts, the snackbar's action, and
 * the button and menu on the screen shown for a forecast over a week old. Tests move dtRefresh
 * back to make a city due, then wait for the city's updated toast before reading its days.
 */
package galvolio.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import galvolio.weather.DbClass.weather.CityDB;
import galvolio.weather.UI.MyActivityFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RefreshTest extends AppTestBase {

    private static final long SIX_HOURS = 6 * 3600 * 1000;

    @Test
    public void menuRefreshReplacesDaysOncePerSixHours() throws Exception {
        CityDB city = storeCity("moscow", "Moscow", todayNoon(), 7, 20);
        MainActivity activity = launch();
        assertEquals("+20 °C", text(card(activity, 0), R.id.current_temp));

        // Moved six hours back so that the menu refresh is allowed.
        city.setDtRefresh(System.currentTimeMillis() - SIX_HOURS);
        clickMenu(activity, R.id.menu_item_refresh);
        waitUntil(() -> ShadowToast.showedToast("Город moscow обновлен"));
        idle();
        // Still seven days: the refresh replaces the list rather than adding to it.
        assertEquals(7, city.getDayDbRealmList().size());
        assertEquals("облачно", text(card(activity, 0), R.id.description));
        assertTrue(System.currentTimeMillis() - city.getDtRefresh() < SIX_HOURS);

        // A second refresh right after is refused, since dtRefresh was just set to now.
        clickMenu(activity, R.id.menu_item_refresh);
        assertEquals("Данные о погоде обновляются 1 раз в 6 часов!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshErrorsAreReported() throws Exception {
        MainActivity activity = launch();
        clickMenu(activity, R.id.menu_item_refresh);
        // With no cities the refresh stops at once with its own toast.
        assertEquals("Список городов пуст", ShadowToast.getTextOfLatestToast());

        // The list refreshes as it is built; the service does not know this city.
        storeCity("Atlantis", "Atlantis", todayNoon(), 7, 20).setDtRefresh(0);
        activity = launch();
        waitUntil(() -> ShadowToast.showedToast("Сервер не ответил"));

        // Unreachable port: a connection failure gets a different toast from the server's
        // not-found answer.
        System.setProperty("weather.api.url", "http://127.0.0.1:1/");
        clickMenu(activity, R.id.menu_item_refresh);
        waitUntil(() -> ShadowToast.showedToast("Проверьте подключение к интернету"));
    }

    @Test
    public void snackbarActionRefreshes() throws Exception {
        CityDB city = storeCity("Sochi", "Sochi", todayNoon() - 2 * DAY, 7, 20);
        MainActivity activity = launch();
        card(activity, 0);
        idle();

        // Reset after launch so the snackbar action is not refused by the six-hour rule.
        city.setDtRefresh(0);
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitUntil(() -> ShadowToast.showedToast("Город Sochi обновлен"));
        idle();
        // The server's first day is today's UTC noon, so a refreshed list starts at todayNoon().
        assertEquals(todayNoon(), city.getDayDbRealmList().get(0).getDt());
        // +13 °C comes from the server's Sochi data and replaces the stored 20.
        assertEquals("+13 °C", text(card(activity, 0), R.id.current_temp));
    }

    @Test
    public void staleForecastScreenRefreshesEveryCity() throws Exception {
        CityDB city = storeCity("Kazan", "Kazan", todayNoon() - 8 * DAY, 7, 20);
        MainActivity activity = launch();

        // No dtRefresh reset here: this button refreshes Kazan even though it was marked refreshed
        // at launch.
        activity.findViewById(R.id.ssoryy_button).performClick();
        waitUntil(() -> ShadowToast.showedToast("Город Kazan обновлен"));
        idle();
        assertTrue(screen(activity) instanceof MyActivityFragment);
        assertEquals(todayNoon(), city.getDayDbRealmList().get(0).getDt());
        assertEquals("ясно", text(card(activity, 0), R.id.description));
    }

    @Test
    public void menuRefreshOnStaleForecastScreen() throws Exception {
        CityDB city = storeCity("Kazan", "Kazan", todayNoon() - 8 * DAY, 7, 20);
        city.setDtRefresh(0);
        MainActivity activity = launch();

        clickMenu(activity, R.id.menu_item_refresh);
        waitUntil(() -> ShadowToast.showedToast("Город Kazan обновлен"));
        idle();
        assertEquals(todayNoon(), city.getDayDbRealmList().get(0).getDt());
    }
}
