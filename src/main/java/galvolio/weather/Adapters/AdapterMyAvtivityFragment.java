/*
 * Adapter that gives a RecyclerView one card per stored city, each showing that city's forecast
 * for today. bindModel scans the city's day list for the entry whose day and month match the
 * current date. It fills the temperatures, description, date and icon from that entry, then passes
 * the entry's index to MainActivity.showSnack, or 10 when no entry matches. Clicking a card opens
 * the seven-day fragment for the city name saved at bind time. The context is cast to MainActivity
 * both when binding and on click, so it must be one.
 */
package galvolio.weather.Adapters;

import galvolio.weather.DbClass.weather.CityDB;
import galvolio.weather.DbClass.weather.DayDB;
import galvolio.weather.MainActivity;
import galvolio.weather.R;
import galvolio.weather.UI.Weather7dayFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdapterMyAvtivityFragment extends RecyclerView.Adapter<AdapterMyAvtivityFragment.CityHolder> {
    private Context mContext;
    /**
     * setList only swaps this reference and does not notify the RecyclerView itself.
     */
    private RealmResults<CityDB> realmResults;
    /**
     * The Russian locale is used only by the card date format; the comparison format in bindModel
     * uses the default locale.
     */
    private Locale locale = new Locale("Ru");
    /**
     * The Russian locale makes EEE print Russian weekday abbreviations. bindModel uppercases them.
     */
    private SimpleDateFormat dateformat = new SimpleDateFormat("EEE dd.MM", locale);

    /**
     * Takes raw RealmResults, so the CityDB element type is not checked here; getItemCount and
     * onBindViewHolder read this list directly.
     */
    public AdapterMyAvtivityFragment(RealmResults resultList, Context context) {
        realmResults = resultList;
        mContext = context;
    }

    public void setList(RealmResults resultList) {
        realmResults = resultList;
    }


    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_fragment_recycler_inclaud, parent, false);
        return new CityHolder(view);
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        // Position indexes straight into the Realm results, whose size getItemCount reports.
        CityDB model = realmResults.get(position);
        holder.bindModel(model);
    }

    @Override
    public int getItemCount() {
        return realmResults.size();
    }

    class CityHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mCityName;
        TextView mTempDay;
        TextView mDescription;
        TextView mTempNight;
        TextView mDateText;
        ImageView mImageView;
        /**
         * Saved so onClick can open the seven-day fragment for this card's city.
         */
        String cityName;

        private CityHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mCityName = (TextView) itemView.findViewById(R.id.city_name);
            mTempDay = (TextView) itemView.findViewById(R.id.current_temp);
            mDescription = (TextView) itemView.findViewById(R.id.description);
            mTempNight = (TextView) itemView.findViewById(R.id.temp_night);
            mDateText = (TextView) itemView.findViewById(R.id.date);
            mImageView = (ImageView) itemView.findViewById(R.id.image_card);
        }

        private void bindModel(CityDB model) {
            // mRefresh records whether any day matched today, and dayPosition holds the index of
            // the last matching day.
            boolean mRefresh = false;
            int countDayInList = 0;
            int dayPosition = 0;
            // "dd MM" drops the year, so a day stamped 14 07 matches today's 14 07 whatever the
            // year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM");
            Date currentDate = new Date(System.currentTimeMillis());
            mCityName.setText(model.getUserCityName());
            cityName = model.getUserCityName();
            // A recycled card still shows the city it was bound to before; those values go first.
            mTempDay.setText("");
            mTempNight.setText("");
            mDescription.setText("");
            mDateText.setText("");
            mImageView.setImageDrawable(null);
            // An empty day list shows the server error text in the day temperature slot and
            // triggers no snackbar.
            if (model.getDayDbRealmList().size() == 0) {
                mTempDay.setText(mContext.getString(R.string.server_error));
            } else {
                for (DayDB realmModel : model.getDayDbRealmList()) {
                    // getDt is in seconds and is multiplied by 1000L into milliseconds, which
                    // keeps the product a long.
                    if (dateFormat.format(new Date(realmModel.getDt() * 1000L)).equals(dateFormat.format(currentDate))) {
                        // Math.round gives the nearest whole degree, e.g. 12.5 gives "+13" and
                        // -0.4 gives "0" with no sign.
                        if (Math.round(realmModel.getDay()) > 0) {          //округление до целого
                            mTempDay.setText("+" + Math.round(realmModel.getDay()) + " " + mContext.getString(R.string.celsiya));
                        } else {
                            mTempDay.setText(Math.round(realmModel.getDay()) + " " + mContext.getString(R.string.celsiya));
                        }
                        if (Math.round(realmModel.getNight()) > 0) {
                            mTempNight.setText("+" + Math.round(realmModel.getNight()) + " " + mContext.getString(R.string.celsiya));
                        } else {
                            mTempNight.setText(Math.round(realmModel.getNight()) + " " + mContext.getString(R.string.celsiya));
                        }
                        mDescription.setText(realmModel.getDescription());
                        // Formatted with the Russian "EEE dd.MM" format, then uppercased.
                        mDateText.setText(dateformat.format(new Date(realmModel.getDt() * 1000L)).toUpperCase());
                        String ic = "a" + realmModel.getIc();
                        // The icon is found by name, "a" followed by the entry's ic value, among
                        // the app drawables; Android returns 0 when no such drawable exists.
                        int id = mContext.getResources().getIdentifier("galvolio.weather:drawable/" + ic, null, null);
                        mImageView.setImageResource(id);
                        mRefresh = true;
                        // If several entries match, the last one wins. For example, today at index
                        // 3 leads to showSnack(3), and index 1 leads to showSnack(1), which shows
                        // nothing.
                        dayPosition = countDayInList;
                    }
                    countDayInList++;
                }
                // dayPosition starts at 0 and only takes counts, so mRefresh decides the branch.
                // Index 0 shows no snackbar, and no match sends 10, which showSnack turns into its
                // more-than-seven-days message.
                if (dayPosition >= 0 && mRefresh) {
                    if (dayPosition > 0) ((MainActivity) mContext).showSnack(dayPosition);
                } else ((MainActivity) mContext).showSnack(10);
            }
        }

        @Override
        public void onClick(View v) {
            ((MainActivity) mContext).showFragment(Weather7dayFragment.newInstance(cityName));
        }
    }
}
