/*
 * Shows the help screen, offering different buttons depending on whether the latest stored Patient
 * counts as logged in. The login check runs each time the view is built. The fragment listens on
 * MainThreadBus only between onStart and onStop, turning PhotoDetail events into popup
 * notifications. It reports the "Tutorial" screen to analytics on resume, and sets
 * MainActivity.currentMenu to 8 on pause and stop.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.squareup.otto.Subscribe;

import com.google.firebase.analytics.FirebaseAnalytics;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * Shows Help information.
 */
public class TutorialFragment extends Fragment {
    /**
     * Set in onAttach, which runs before onResume, so it is ready when the screen is reported.
     */
    private FirebaseAnalytics analytics;
    private boolean logedIn;
    // The activity for this fragment.
    FragmentActivity activity;

    /**
     * Setup analytics.
     *
     * @param activity The hosting activity.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be an AppCompatActivity, or this cast throws.
        this.activity = (AppCompatActivity) activity;
        analytics = FirebaseAnalytics.getInstance(this.activity);
    }

    /**
     * Reports the current screen to analytics.
     */
    @Override
    public void onResume() {
        super.onResume();;
        analytics.setCurrentScreen(activity, "Tutorial", null);
    }

    /**
     * Registers with the Main Thread Bus.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with the unregister in onStop, so bus events are delivered only
        // while the fragment is started.
        MainThreadBus.getInstance().register(this);
    }

    /**
     * Inflates the help view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        // Binds buttons.
        Button btnAppt = rootView.findViewById(R.id.btnHelpAppt);
        Button btnSetting = rootView.findViewById(R.id.btnHelpSetting);
        Button btnService = rootView.findViewById(R.id.btnHelpService);
        Button btnRegister = rootView.findViewById(R.id.btnHelpRegister);

        // Reset before the check so a rebuilt view reflects the current stored record, not an
        // earlier one.
        logedIn = false;
        SettingRepository repo =  new SettingRepository(activity);
        Patient p = repo.getLatest();
        // No stored Patient counts as logged out, and so does status 2; status 1, for example,
        // counts as logged in.
        if (p != null && p.getStatus() != 2) {
            logedIn = true;
        }

        // Show or hides buttons depending on if the user is logged in.
        if (logedIn) {
            btnAppt.setVisibility(View.VISIBLE);
            btnSetting.setVisibility(View.VISIBLE);
            btnRegister.setVisibility(View.GONE);
        } else {
            // The service button is never shown or hidden here, so it keeps the visibility set in
            // the layout for both states.
            btnAppt.setVisibility(View.GONE);
            btnSetting.setVisibility(View.GONE);
            btnRegister.setVisibility(View.VISIBLE);
        }

        // Adds listeners.
        btnAppt.setOnClickListener(new ApptHelpClickListener(this));
        btnSetting.setOnClickListener(new SettingHelpClickListener(this));
        btnService.setOnClickListener(new ServiceHelpClickListener(this));
        btnRegister.setOnClickListener(new VideoHelpClickListener(this));

        return rootView;
    }

    /**
     * Unregisters with the Main Thread Bus.
     */
    @Override
    public void onStop() {
        super.onStop();;
        MainThreadBus.getInstance().unregister(this);
        // The same value is set in onPause, so the main activity sees menu 8 after either
        // callback.
        MainActivity.currentMenu = 8;
    }

    /**
     * Show notifications for new messages.
     *
     * @param event The bus event.
     */
    @Subscribe
    public void handleChatMessageBus(PhotoDetail event) {
        // The popup is anchored to the host activity's toolbar, looked up on every event.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (event != null) {
            String summary = null;
            // The date is preferred as the popup text; the summary is used only when the date is
            // empty, and when both are empty no popup appears.
            if (!TextUtils.isEmpty(event.getDate())) {
                summary = event.getDate();
            } else if (!TextUtils.isEmpty(event.getSummary())) {
                summary = event.getSummary();
            }
            if (summary != null) {
                // The event index is passed on as text, for example 2 becomes "2".
                AppUtils.showPopupNotification(toolbar, activity, event.getTitle(),
                        String.valueOf(event.getIndex()), summary, event.getTag(), event.getCategory());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();;
        MainActivity.currentMenu = 8;
    }
}
