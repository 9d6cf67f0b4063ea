/*
 * Main screen that picks one of three layouts from the stored cities: a refresh prompt when the
 * forecast is over a week old, an empty prompt with an add button when no city is stored, or a
 * one-column list of cities. In the list case updateUI builds the adapter first. The adapter and
 * the RecyclerView are then passed to UpdateDB.refreshDB(false). The menu's refresh item passes
 * the same pair with true. The Realm is taken from the activity in onCreate, so onCreateView
 * depends on onCreate having run.
 */
package galvolio.weather.UI;

import galvolio.weather.Adapters.AdapterMyAvtivityFragment;
import galvolio.weather.DbClass.weather.CityDB;
import galvolio.weather.R;
import galvolio.weather.UPdateDB.UpdateDB;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import io.realm.Realm;
import io.realm.RealmResults;

public class MyActivityFragment extends BaseFragment {

    private Realm mRealm;
    private Button mAddCityButton;
    private RecyclerView mRecyclerView;
    private AdapterMyAvtivityFragment mAdapter;
    private Button mRefreshButton;


    public static MyActivityFragment newInstance() {
        return new MyActivityFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Realm belongs to the activity and is not closed in this fragment's onDestroy.
        mRealm = mActivity.getRealm();


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        FlurryAgent.logEvent("открыт главный экран");
        setHasOptionsMenu(true);
        initView();

        mActivity.setMyTitle(getString(R.string.weather));

        // Only the first city's first day is checked. getDt() is in seconds and is multiplied by
        // 1000 to match currentTimeMillis. The limit, 604800000 ms, equals 7*24*3600*1000. A day
        // stamped 8 days ago gives 691200000 ms and selects the refresh layout. The size check
        // stops get(0) from running on an empty result.
        RealmResults<CityDB> realmResults = mRealm.allObjects(CityDB.class);

        // Если прогноз старше недели, показать экран обновления
        if (realmResults.size() != 0 && (System.currentTimeMillis() - realmResults.get(0).getDayDbRealmList().get(0).getDt() * 1000L) > 604800000L) {

            v = inflater.inflate(R.layout.ssorry_fragmet_layout, container, false);
            mRefreshButton = (Button) v.findViewById(R.id.ssoryy_button);
            mRefreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateDB mUdateDB = new UpdateDB(mRealm,mActivity);
                    mUdateDB.oldDBrefresh();
                }
            });

        } else if (mRealm.allObjects(CityDB.class).size() == 0) {

            v = inflater.inflate(R.layout.empyti_list, container, false);
            mAddCityButton = (Button) v.findViewById(R.id.button_new_city);

            mAddCityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no city stored, the only way forward offered here is the add-city
                    // screen.
                    mActivity.showFragment(AddCityFragment.newInstance());
                }
            });

        } else {


            v = inflater.inflate(R.layout.may_ativity_fragment, container, false);
            mRecyclerView = (RecyclerView) v.findViewById(R.id.my_activity_fragment_recycler);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            // updateUI must run first, because mAdapter stays null until it does and is passed
            // into UpdateDB on the next line.
            updateUI();
            UpdateDB mUdateDB = new UpdateDB(mRealm,mActivity,mAdapter,mRecyclerView);
            // Passes false here, while the menu's refresh item passes true for the same call.
            mUdateDB.refreshDB(false);

        }


        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by the previous fragment before inflating this screen's menu, so the
        // items are not shown twice.
        menu.clear();
        inflater.inflate(R.menu.main_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.home:
                mActivity.onBackPressed();
                result = true;
                break;
            case R.id.menu_item_new_city:
                mActivity.showFragment(AddCityFragment.newInstance());
                result = true;
                break;

            case R.id.menu_item_refresh:
                FlurryAgent.logEvent("Кнопка обновить");
                // Uses the same adapter and RecyclerView fields that onCreateView filled in the
                // list case.
                UpdateDB mUdateDB = new UpdateDB(mRealm,mActivity,mAdapter,mRecyclerView);
                mUdateDB.refreshDB(true);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void initView() {
        mActivity.visibleBackButton(false);

    }

    private void updateUI() {
        RealmResults<CityDB> result = mRealm.allObjects(CityDB.class);
        // The adapter is created once and reused afterwards: later calls swap in fresh results and
        // call notifyDataSetChanged instead of building a new one.
        if (mAdapter == null) {
            mAdapter = new AdapterMyAvtivityFragment(result, getContext());
        } else {
            mAdapter.setList(result);
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Returns null until onCreateView has built the list layout.
     */
    public AdapterMyAvtivityFragment getAdapter() {
        return mAdapter;
    }
}
