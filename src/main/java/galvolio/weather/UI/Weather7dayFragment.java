/*
 * Shows the stored forecast for one city, chosen by the name passed through newInstance's
 * arguments, and offers a menu action to delete that city. Both the list query and the delete
 * match CityDB.userCityName against that same argument, so a city is shown and removed by the name
 * the user entered. Unlike the other screens, it opens its own Realm in onCreateView and closes it
 * in onDestroy.
 */
package galvolio.weather.UI;

import galvolio.weather.Adapters.AdapterWeather7Day;
import galvolio.weather.DbClass.weather.CityDB;
import galvolio.weather.R;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import io.realm.Realm;
import io.realm.RealmResults;

public class Weather7dayFragment extends BaseFragment {

    /**
     * Bundle key for the city name; it is written by newInstance and read on every later use of
     * getArguments.
     */
    public static final String CITY_NAME = "cityName";
    private Realm mRealm;
    private RecyclerView mRecyclerView;
    private AdapterWeather7Day mAdapter;
    private TextView mTextView;

    public static Weather7dayFragment newInstance(String cityName) {

        Bundle args = new Bundle();
        args.putString(CITY_NAME, cityName);
        Weather7dayFragment fragment = new Weather7dayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.weather7day_layout, container, false);

        FlurryAgent.logEvent("Открыта погода на 7 дней: " + getArguments().getString(CITY_NAME));

        mActivity.setMyTitle(getArguments().getString(CITY_NAME));
        mRecyclerView = (RecyclerView) v.findViewById(R.id.weather7day_recycler);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        // A separate Realm instance owned by this fragment, matched by the close call in
        // onDestroy.
        mRealm = Realm.getInstance(getContext());

        setHasOptionsMenu(true);

        initView();

        updateUI();

        return v;
    }

    private void initView() {
        mActivity.visibleBackButton(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Replaces the previous screen's items with the delete menu alone.
        menu.clear();
        inflater.inflate(R.menu.menu_delete_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.onBackPressed();
                result = true;
                break;
            case R.id.menu_item_delete_city:
                FlurryAgent.logEvent("Удален город " + getArguments().getString(CITY_NAME));
                // Realm writes must happen inside a transaction. clear() deletes every CityDB with
                // this name, so duplicates go together, and when nothing matches it deletes
                // nothing.
                mRealm.beginTransaction();
                RealmResults<CityDB> results = mRealm.where(CityDB.class).equalTo("userCityName", getArguments().getString(CITY_NAME)).findAll();
                results.clear();
                mRealm.commitTransaction();
                // Returns to the previous screen once the delete is committed, so this view is not
                // left over a removed city.
                mActivity.onBackPressed();

                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy, pairing with the getInstance call in onCreateView.
        mRealm.close();
    }

    private void updateUI() {
        String cityName = getArguments().getString(CITY_NAME);
        // The result holds every city stored under this name, and the adapter receives the whole
        // set.
        RealmResults<CityDB> results = mRealm.where(CityDB.class).equalTo("userCityName", cityName).findAll();
        if (mAdapter == null) {
            mAdapter = new AdapterWeather7Day(results, getContext());
        } else {
            mAdapter.setList(results);
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.setAdapter(mAdapter);
    }
}
