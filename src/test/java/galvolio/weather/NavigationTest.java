/*
 * Checks that back on the add-city screen returns to the list without finishing the activity, and
 * that back on the list finishes it.
 */
package galvolio.weather;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import galvolio.weather.UI.MyActivityFragment;

import org.junit.Test;

public class NavigationTest extends AppTestBase {

    @Test
    public void backReturnsToTheListAndLeavesOnlyFromIt() {
        MainActivity activity = launch();
        activity.findViewById(R.id.button_new_city).performClick();
        idle();

        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(screen(activity) instanceof MyActivityFragment);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
