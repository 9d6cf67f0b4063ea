/*
 * Gives each test a local WeatherServer on a free port, an empty store, an activity launched
 * through Robolectric and helpers that read list and toolbar views. Server answers arrive on other
 * threads, so waitUntil polls by sleeping and running the main looper, while idle alone runs only
 * work already queued. storeCity writes Realm rows directly, in the shape the app stores them.
 */
package galvolio.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import galvolio.weather.DbClass.weather.CityDB;
import galvolio.weather.DbClass.weather.DayDB;

import io.realm.Realm;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import weatherstub.WeatherServer;

/** Starts the weather stand-in once, points the app at it and empties the store before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Seconds in a day; dt values are in seconds, unlike dtRefresh, which takes milliseconds.
     */
    static final long DAY = 86400;
    private static HttpServer server;

    @Before
    public void setUpServerAndStore() throws IOException {
        if (server == null) {
            server = WeatherServer.start(0);
        }
        // Set before each test, which also undoes a test that pointed the property at an
        // unreachable port.
        System.setProperty("weather.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        clearStore();
    }

    static void clearStore() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Removes every stored CityDB; the days go with them, since storeCity keeps days only
        // inside each city's list.
        realm.allObjects(CityDB.class).clear();
        realm.commitTransaction();
    }

    static MainActivity launch() {
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // posted work such as fragment transactions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The fragment MainActivity shows. */
    static Object screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** The view of the list card at position, once the list is laid out. */
    static View card(MainActivity activity, int position) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.my_activity_fragment_recycler);
        // Children appear only after layout, which may follow a server answer, so this waits
        // rather than reading at once.
        waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit; the failing assertTrue reports a timeout instead of letting the test
        // hang.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    static void clickMenu(MainActivity activity, int id) {
        idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Stores a city as UpdateDB does, just refreshed, with days from firstDt on, one day apart. */
    static CityDB storeCity(String userName, String serverName, long firstDt, int days, double temp) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        CityDB city = realm.createObject(CityDB.class);
        city.setUserCityName(userName);
        city.setName(serverName);
        city.setDtRefresh(System.currentTimeMillis());
        for (int i = 0; i < days; i++) {
            DayDB day = new DayDB();
            // Example: firstDt = todayNoon() - DAY with 7 days gives dt from yesterday noon to
            // five days ahead.
            day.setDt(firstDt + i * DAY);
            day.setDay(temp);
            day.setNight(temp - 5);
            day.setDescription("ясно");
            day.setIc("01d");
            city.getDayDbRealmList().add(day);
        }
        realm.commitTransaction();
        return city;
    }

    static long todayNoon() {
        // Rounds the current seconds down to a whole UTC day, then adds 12 hours: 100000 s gives
        // 86400 + 43200 = 129600.
        return System.currentTimeMillis() / 1000 / DAY * DAY + DAY / 2;
    }
}
