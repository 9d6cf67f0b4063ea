/*
 * Single activity that swaps fragments into content_main and owns one Realm instance, opened in
 * onCreate and closed in onDestroy, which others reach through getRealm. showFragment records the
 * current fragment. That record decides what back does and whether the snackbar's refresh action
 * runs. showSnack turns a day count from the city list adapter into a snackbar message anchored on
 * the coordinator layout. It offers a refresh action that rebuilds the list through UpdateDB.
 */
package galvolio.weather;

import galvolio.weather.UI.MyActivityFragment;
import galvolio.weather.UPdateDB.UpdateDB;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import io.realm.Realm;

public class MainActivity extends AppCompatActivity {

    TextView mTextView;
    private Realm mRealm;
    /**
     * Assigned only in showFragment; onBackPressed and the snackbar action both check its type.
     */
    private Fragment currentFragment;
    private CoordinatorLayout coordLayout;
    private TextView mTitleTextView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Realm is opened before any fragment is shown, and onDestroy closes it.
        mRealm = Realm.getDefaultInstance();
        setContentView(R.layout.activity_main);
        mTitleTextView = (TextView) findViewById(R.id.title);
        initView();
        // Assigned before the first fragment is shown, because showSnack anchors its snackbar here
        // when card binding calls it.
        coordLayout = (CoordinatorLayout) findViewById(R.id.coordLayout);
        showFragment(MyActivityFragment.newInstance());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRealm.close();
    }

    public void showFragment(Fragment fragment) {
        currentFragment = fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_main, fragment);
        // commitAllowingStateLoss does not throw when the state is already saved, but such a
        // change may not survive a state restore.
        ft.commitAllowingStateLoss();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is blanked; setMyTitle writes the visible title into
        // mTitleTextView instead.
        toolbar.setTitle("");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }


    public Realm getRealm() {
        return mRealm;
    }

    public void setMyTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * Back leaves the activity only from the city list; from any other fragment it shows a new
     * city list instead.
     */
    public void onBackPressed() {
        if (currentFragment instanceof MyActivityFragment)
            super.onBackPressed();
        else
            showFragment(MyActivityFragment.newInstance());
    }

    /**
     * 10 shows the more-than-seven-days text and 1 shows nothing. Counts 2 to 4 use the of_the_day
     * wording and every other count uses days, e.g. 3 gives "<refresh_moment> <past> 3
     * <of_the_day>".
     */
    public void showSnack(int countDay) {
        String messege;
        if (countDay == 10) {
            messege = getString(R.string.more_7day);
        } else if (countDay == 1) {
            return;
        } else if (countDay > 1 && countDay < 5) {
            messege = getString(R.string.refresh_moment) + " " + getString(R.string.past) + " "
                    + countDay + " " + getString(R.string.of_the_day);
        } else {
            messege = getString(R.string.refresh_moment) + " " + getString(R.string.past) + " "
                    + countDay + " " + getString(R.string.days);
        }
        Snackbar snackbar = Snackbar
                .make(coordLayout, messege, Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.refresh_city), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The refresh action does something only while the city list is the
                        // current fragment. It hands that fragment's adapter and RecyclerView to
                        // UpdateDB and calls refreshDB(false).
                        if (currentFragment instanceof MyActivityFragment)
                            new UpdateDB(mRealm, MainActivity.this,
                                    ((MyActivityFragment) currentFragment).getAdapter(),
                                    ((MyActivityFragment) currentFragment).getRecyclerView())
                                    .refreshDB(false);
                    }
                });
        snackbar.setActionTextColor(Color.CYAN);
        View sbView = snackbar.getView();
        // The message text is found through the support design library's snackbar_text id to
        // recolour it.
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.LTGRAY);
        snackbar.show();
    }

    public void visibleBackButton(boolean visible) {
        // The up arrow is toggled only when an action bar has been set.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
    }

}
