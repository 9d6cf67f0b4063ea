/*
 * Screen where the user types a city name. Pressing the button rejects an empty name with a toast.
 * Otherwise it logs an analytics event, hands the name to UpdateDB.updateReqwestDB and hides the
 * keyboard. It borrows the Realm from the hosting activity and shows the back button, so the home
 * item returns to the previous screen.
 */
package galvolio.weather.UI;

import galvolio.weather.R;
import galvolio.weather.UPdateDB.UpdateDB;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import io.realm.Realm;

public class AddCityFragment extends BaseFragment {

    private EditText mCityName;
    private Button mAddCItyButton;
    private Realm mRealm;

    public static AddCityFragment newInstance() {
        return new AddCityFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This title is replaced in onCreateView by setMyTitle, which runs later.
        getActivity().setTitle(R.string.add_city);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_city_fragment, container, false);
        setHasOptionsMenu(true);

        // The Realm belongs to the activity, so this fragment never closes it.
        mRealm = mActivity.getRealm();

        initView();

        mCityName = (EditText) v.findViewById(R.id.add_city_edit_text);
        mAddCItyButton = (Button) v.findViewById(R.id.add_city_butoon);
        mActivity.setMyTitle(getString(R.string.wont_add_city));

        mAddCItyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String city = String.valueOf(mCityName.getText());
                // Only the exact empty string is rejected; a name made of spaces, such as " ",
                // passes and is sent on.
                if (city.equals("")) {
                    Toast.makeText(mActivity, R.string.no_empyty_city, Toast.LENGTH_SHORT).show();
                } else {

                    FlurryAgent.logEvent("Добавлен город " + city);

                    // The Realm comes from the activity and the activity itself is passed as
                    // context, so the update works on the same database the other screens read.
                    UpdateDB updateDB = new UpdateDB(mRealm, mActivity);
                    updateDB.updateReqwestDB(city);

                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The window token comes from the view that currently has focus, normally the
                    // edit text the user has just typed in.
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The platform's up arrow is made visible by initView, and pressing it pops back to
            // the previous screen.
            case android.R.id.home:
                mActivity.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void initView() {
        mActivity.visibleBackButton(true);
    }


}
