/*
 * Opens a city's forecast screen by tapping its list card, then checks the per-day rows, the
 * toolbar title, the Up button, sharing a day and deleting the city. openForecast waits for the
 * row at the given position because rows are laid out only after the fragment change the tap posts
 * has run.
 */
package galvolio.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import galvolio.weather.DbClass.weather.CityDB;
import galvolio.weather.UI.MyActivityFragment;
import galvolio.weather.UI.Weather7dayFragment;

import io.realm.Realm;

import org.junit.Test;

public class ForecastTest extends AppTestBase {

    /** Taps the city's card on the list and returns the forecast screen's row at position. */
    private static View openForecast(MainActivity activity, int card, int position) throws Exception {
        card(activity, card).performClick();
        idle();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.weather7day_recycler);
        waitUntil(() -> rows.getChildCount() > position);
        return rows.getChildAt(position);
    }

    @Test
    public void forecastScreenListsStoredDaysAndUpReturns() throws Exception {
        // The user's name sochi, not the server's Sochi, is what the toolbar title must show.
        storeCity("sochi", "Sochi", todayNoon(), 7, 12.7);
        MainActivity activity = launch();

        View row = openForecast(activity, 0, 0);
        assertTrue(screen(activity) instanceof Weather7dayFragment);
        assertEquals("sochi", text(activity.findViewById(R.id.toolbar), R.id.title));
        // Counted through the adapter, which covers every stored day, not only the rows laid out.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.weather7day_recycler)).getAdapter().getItemCount());
        assertEquals("+13 °C", text(row, R.id.day_temp_weather7day));
        assertEquals("+8 °C", text(row, R.id.nig_temp_weather7day));
        ImageView icon = (ImageView) row.findViewById(R.id.image_weather7day);
        assertEquals(R.drawable.a01d, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar's navigation (Up) button is an ImageButton child; each one found is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertTrue(screen(activity) instanceof MyActivityFragment);
    }

    @Test
    public void tappingADaySharesItsSummary() throws Exception {
        // 12.5 is used so the shared text shows the raw values 12.5 and 7.5, with no rounding as
        // on the cards.
        storeCity("Sochi", "Sochi", todayNoon(), 7, 12.5);
        MainActivity activity = launch();

        // Position 1 is the second stored day, tomorrow noon.
        openForecast(activity, 0, 1).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // City name, then some date text, then day and night values and the description.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).matches("Sochi, .+\\. День: 12\\.5\\. Ночь: 7\\.5\\. ясно!"));
    }

    @Test
    public void deleteRemovesEveryRecordOfTheCity() throws Exception {
        storeCity("Sochi", "Sochi", todayNoon(), 7, 12.7);
        storeCity("Kazan", "Kazan", todayNoon(), 7, 1);
        // Sochi is stored twice: deleting must remove both records, not only the one opened.
        storeCity("Sochi", "Sochi", todayNoon(), 7, 12.7);
        MainActivity activity = launch();

        openForecast(activity, 0, 0);
        clickMenu(activity, R.id.menu_item_delete_city);
        assertTrue(screen(activity) instanceof MyActivityFragment);
        assertEquals(1, Realm.getDefaultInstance().allObjects(CityDB.class).size());
        assertEquals("Kazan", text(card(activity, 0), R.id.city_name));
    }
}
