/*
 * Checks the first screen with no stored city: its toolbar title, and that its add-city button
 * opens AddCityFragment and changes the title.
 */
package galvolio.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import galvolio.weather.UI.AddCityFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void emptyListShowsAddCityButtonThatOpensAddCity() {
        MainActivity activity = launch();

        assertEquals("Погода", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // idle runs the fragment change that the click posts.
        activity.findViewById(R.id.button_new_city).performClick();
        idle();

        assertTrue(screen(activity) instanceof AddCityFragment);
        assertEquals("Новый город", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
