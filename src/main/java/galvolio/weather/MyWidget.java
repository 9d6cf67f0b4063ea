/*
 * Home-screen widget provider that shows today's forecast for the first stored city. onUpdate
 * opens a Realm and finds the day entry whose day and month match the current date. It writes that
 * entry's rounded temperatures, the city name and the icon into one RemoteViews, closes the Realm
 * and pushes those views to every widget id it was given. The enable, update and delete callbacks
 * log Flurry events; enable, delete and disable also write to logcat.
 */
package galvolio.weather;

import galvolio.weather.DbClass.weather.CityDB;
import galvolio.weather.DbClass.weather.DayDB;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.w3c.dom.Text;

public class MyWidget extends AppWidgetProvider {

    public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
    TextView mTextView;
    /**
     * Opened and closed within each onUpdate call, not held between updates.
     */
    private Realm mRealm;
    final String LOG_TAG = "myLogs";

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        FlurryAgent.logEvent("ВИджет включен");
        Log.d(LOG_TAG, "onEnabled");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        FlurryAgent.logEvent("Виджет обновлен");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        // The Realm is opened per update and closed before updateAppWidget, once the needed values
        // have been copied into the RemoteViews.
        mRealm = Realm.getDefaultInstance();
        // Without the year, a day stamped with today's day and month matches in any year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM");
        Date currentDate = new Date(System.currentTimeMillis());
        RealmResults<CityDB> cityDBRealmResults = mRealm.allObjects(CityDB.class);
        // Only the first stored city is shown on the widget. With none stored yet, the layout's own
        // texts stay.
        if (!cityDBRealmResults.isEmpty()) {
            CityDB cityDB = cityDBRealmResults.get(0);
            // Each match overwrites the views, so when several days match the last one is shown.
            for (DayDB realmModel : cityDB.getDayDbRealmList()) {
                if (dateFormat.format(new Date(realmModel.getDt() * 1000L)).equals(dateFormat.format(currentDate))) {
                    double tempDay = realmModel.getDay();
                    double tempNight = realmModel.getNight();
                    String ic = "a" + realmModel.getIc();
                    // Rounds to the nearest degree, e.g. 12.5 gives 13 and -2.7 gives -3. The plus
                    // sign appears only above zero, so -0.4 shows "0".
                    if (Math.round(tempDay) > 0) {          //округление до целого
                        // Unlike the adapters, no space goes between the number and the degree
                        // string here.
                        remoteViews.setTextViewText(R.id.tv, "+" + String.valueOf(Math.round(tempDay)) + context.getString(R.string.celsiya));
                    } else {
                        remoteViews.setTextViewText(R.id.tv, String.valueOf(Math.round(tempDay)) + context.getString(R.string.celsiya));
                    }
                    if (Math.round(tempNight) > 0) {
                        remoteViews.setTextViewText(R.id.tv1, "+" + String.valueOf(Math.round(tempNight)) + context.getString(R.string.celsiya));
                    } else {
                        remoteViews.setTextViewText(R.id.tv1, String.valueOf(Math.round(tempNight)) + context.getString(R.string.celsiya));
                    }
                    // The icon is looked up by the name "a" plus ic among the app drawables; 0
                    // comes back when no such drawable exists.
                    int id = context.getResources().getIdentifier("galvolio.weather:drawable/" + ic, null, null);
                    remoteViews.setTextViewText(R.id.city_name_widget, cityDB.getUserCityName());
                    remoteViews.setImageViewResource(R.id.widget_image, id);

                }
            }
        }
        mRealm.close();
        // All ids get the same views, and with no city or no matching day they stay as the plain
        // layout.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d(LOG_TAG, "onDeleted " + Arrays.toString(appWidgetIds));
        FlurryAgent.logEvent("Виджет удален");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d(LOG_TAG, "onDisabled");
    }

    /**
     * Static helper that rebuilds the widget layout and sets only the day temperature text from
     * widgetText for a single widget id.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetID, Text widgetText) {
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget);
        widgetView.setTextViewText(R.id.tv, (CharSequence) widgetText);
        appWidgetManager.updateAppWidget(widgetID, widgetView);
    }
}
