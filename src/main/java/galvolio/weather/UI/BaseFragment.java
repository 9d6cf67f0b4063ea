package galvolio.weather.UI;

import galvolio.weather.MainActivity;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Common base of the app's fragments. mActivity is the MainActivity the fragment is attached to;
 * it is set in onAttach, before onCreate runs.
 */
public class BaseFragment extends Fragment {

    protected MainActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
    }
}
