/*
 * Creates MyWidget through Robolectric's AppWidgetManager shadow and reads its views. With cities
 * stored it shows the first city's rounded day and night temperatures, with no space before °C,
 * and its icon; with none it keeps the layout's own text.
 */
package galvolio.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WidgetTest extends AppTestBase {

    @Test
    public void widgetShowsFirstCityToday() {
        // Sochi, stored first, must be the city shown; its first day is yesterday.
        storeCity("Sochi", "Sochi", todayNoon() - DAY, 7, 12.7);
        storeCity("Kazan", "Kazan", todayNoon(), 7, 1);

        // The widget is built without launching the activity, so it reads Realm on its own.
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(manager).createWidget(MyWidget.class, R.layout.widget);
        View widget = shadowOf(manager).getViewFor(id);

        assertEquals("Sochi", text(widget, R.id.city_name_widget));
        assertEquals("+13°C", text(widget, R.id.tv));
        assertEquals("+8°C", text(widget, R.id.tv1));
        ImageView icon = (ImageView) widget.findViewById(R.id.widget_image);
        assertEquals(R.drawable.a01d, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void widgetWithNoCityKeepsItsLayout() {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(manager).createWidget(MyWidget.class, R.layout.widget);
        assertEquals("Погода", text(shadowOf(manager).getViewFor(id), R.id.city_name_widget));
    }
}
