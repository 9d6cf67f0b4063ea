/*
 * Checks what the city list shows for cities written straight into Realm: signed, rounded
 * temperatures, description, date text, icon, an error text for a city with no days, and a
 * snackbar whose message depends on how old the first stored day is. One test rebinds a card
 * holder to another city to check that no field keeps the first city's values.
 */
package galvolio.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import galvolio.weather.UI.Weather7dayFragment;

import org.junit.Test;

public class CityListTest extends AppTestBase {

    @Test
    public void cardShowsTodaysWeather() throws Exception {
        storeCity("Sochi", "Sochi", todayNoon() - DAY, 7, 12.7);
        storeCity("Kazan", "Kazan", todayNoon(), 7, -0.4);
        // Omsk has no days at all, which its card shows as the error text instead of a
        // temperature.
        storeCity("Omsk", "Omsk", 0, 0, 0);
        MainActivity activity = launch();

        View sochi = card(activity, 0);
        assertEquals("Sochi", text(sochi, R.id.city_name));
        // 12.7 rounds to +13 and the night value 7.7 to +8; -0.4 rounds to 0, which gets no sign.
        assertEquals("+13 °C", text(sochi, R.id.current_temp));
        assertEquals("+8 °C", text(sochi, R.id.temp_night));
        assertEquals("ясно", text(sochi, R.id.description));
        // Two capital Cyrillic letters, then two two-digit numbers separated by a dot.
        assertTrue(text(sochi, R.id.date).matches("[А-Я]{2} \\d\\d\\.\\d\\d"));
        ImageView icon = (ImageView) sochi.findViewById(R.id.image_card);
        assertEquals(R.drawable.a01d, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("0 °C", text(card(activity, 1), R.id.current_temp));
        assertEquals("Ошибка сервера", text(card(activity, 2), R.id.current_temp));
        // A forecast that starts yesterday is one day old: no snackbar.
        assertNull(activity.findViewById(android.support.design.R.id.snackbar_text));
    }

    @Test
    public void snackbarTellsHowOldTheForecastIs() throws Exception {
        storeCity("Sochi", "Sochi", todayNoon() - 2 * DAY, 7, 12.7);
        MainActivity activity = launch();
        card(activity, 0);
        idle();
        assertEquals("С момента обновления прошло 2 дня", text(activity.findViewById(R.id.coordLayout),
                android.support.design.R.id.snackbar_text));

        clearStore();
        // Only three days from six days back, so no stored day reaches today, and the expected
        // message is the one for a forecast over a week old.
        storeCity("Sochi", "Sochi", todayNoon() - 6 * DAY, 3, 12.7);
        activity = launch();
        card(activity, 0);
        idle();
        assertEquals("Прогноз устарел больше чем на неделю", text(activity.findViewById(R.id.coordLayout),
                android.support.design.R.id.snackbar_text));
    }

    @Test
    public void reboundCardShowsOnlyItsOwnCity() throws Exception {
        storeCity("Sochi", "Sochi", todayNoon(), 7, 12.7);
        storeCity("Omsk", "Omsk", 0, 0, 0);
        MainActivity activity = launch();
        View card = card(activity, 0);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_activity_fragment_recycler);

        // As RecyclerView does with a card scrolled off: Sochi's card is bound to Omsk, which has no days.
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(card), 1);
        assertEquals("Omsk", text(card, R.id.city_name));
        // Empty rather than Sochi's values: binding must clear these fields when the city has no
        // days.
        assertEquals("", text(card, R.id.temp_night));
        assertEquals("", text(card, R.id.description));
        card.performClick();
        idle();
        // The click handler must use the rebound city, so the forecast screen opens for Omsk.
        assertEquals("Omsk", ((Weather7dayFragment) screen(activity)).getArguments().getString(Weather7dayFragment.CITY_NAME));
    }
}
