/*
 * Adapter that lists every DayDB of the first city in the given results, one row per day with
 * date, rounded day and night temperatures and icon. Clicking a row builds a plain-text report for
 * that day with unrounded temperatures and starts an ACTION_SEND activity with it. Both the
 * constructor and setList read element 0, so the results must hold at least one city.
 */
package galvolio.weather.Adapters;

import galvolio.weather.DbClass.weather.CityDB;
import galvolio.weather.DbClass.weather.DayDB;
import galvolio.weather.R;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdapterWeather7Day extends RecyclerView.Adapter<AdapterWeather7Day.DayHolder> {
    /**
     * The day list of the first city only; rows map one to one onto it.
     */
    protected RealmList<DayDB> realmResults;
    private Context mContext;
    /**
     * No locale is given, so weekday names follow the device default.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd.MM");
    /**
     * setList leaves this unchanged, so onClick keeps reading the city name from the list given to
     * the constructor.
     */
    private RealmResults<CityDB> mCityDBs;

    public AdapterWeather7Day(RealmResults<CityDB> resultList, Context context) {
        realmResults = resultList.get(0).getDayDbRealmList();
        mCityDBs = resultList;
        mContext = context;
    }

    /**
     * Only the day list is replaced, and the RecyclerView is not notified here.
     */
    public void setList(RealmResults<CityDB> resultList) {
        realmResults = resultList.get(0).getDayDbRealmList();
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.weather7day_inclaud, parent, false);
        return new DayHolder(view);
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        DayDB model = realmResults.get(position);
        holder.bindModel(model);

    }

    @Override
    public int getItemCount() {
        return realmResults.size();
    }

    class DayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dt;
        TextView tempDay;
        TextView tempNight;
        ImageView mWeatherImage;
        /**
         * The day last bound to this row, read by onClick.
         */
        DayDB mModel;

        private DayHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            dt = (TextView) itemView.findViewById(R.id.date_weather7day);
            tempDay = (TextView) itemView.findViewById(R.id.day_temp_weather7day);
            tempNight = (TextView) itemView.findViewById(R.id.nig_temp_weather7day);
            mWeatherImage = (ImageView) itemView.findViewById(R.id.image_weather7day);
        }

        private void bindModel(DayDB model) {
            mModel = model;
            // dt is seconds turned into milliseconds with a long multiply before formatting.
            dt.setText(dateFormat.format(new Date(model.getDt() * 1000L)).toUpperCase());
            // Rounds to the nearest degree; the plus sign appears only above zero, so -0.4 shows
            // "0".
            if (Math.round(model.getDay()) > 0) {          //округление до целого
                tempDay.setText("+" + Math.round(model.getDay()) + " " + mContext.getString(R.string.celsiya));
            } else {
                tempDay.setText(Math.round(model.getDay()) + " " + mContext.getString(R.string.celsiya));
            }
            if (Math.round(model.getNight()) > 0) {
                tempNight.setText("+" + Math.round(model.getNight()) + " " + mContext.getString(R.string.celsiya));
            } else {
                tempNight.setText(Math.round(model.getNight()) + " " + mContext.getString(R.string.celsiya));
            }
            // The drawable name is "a" plus the day's ic value, resolved by name in the app
            // package.
            String ic = "a" + model.getIc();
            int id = mContext.getResources().getIdentifier("galvolio.weather:drawable/" + ic, null, null);
            mWeatherImage.setImageResource(id);
        }

        @Override
        public void onClick(View v) {
            // The report uses the raw doubles, giving text shaped like "<city>, <DAY> 14.07.
            // <day>: 12.46. <night>: 5.0. <description>!".
            String repot = mCityDBs.get(0).getUserCityName() + ", " +
                    dateFormat.format(new Date(mModel.getDt() * 1000L))
                            .toUpperCase() + ". " + mContext.getString(R.string.day) + ": " + mModel.getDay() + ". "
                    + mContext.getString(R.string.night) + ": " + mModel.getNight() + ". " + mModel.getDescription() + "!";

            // The send intent is started directly, with no chooser, from the adapter's context.
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_TEXT, repot);
            mContext.startActivity(i);
        }
    }
}
