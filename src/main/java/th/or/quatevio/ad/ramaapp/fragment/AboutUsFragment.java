package th.or.quatevio.ad.ramaapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;

/**
 * Drawer row 7: the same content as AboutActivity, inside MainActivity's frame.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Like the other drawer screens, so MainActivity reopens this one on its next resume.
        MainActivity.currentMenu = 7;
    }
}
