/*
 * Shows the splash layout and decides where to go next. A stored patient whose status is not 2
 * triggers a membership request handled by SplashLoadCallback. Any other case opens MainActivity
 * after one second. Every create also sets the need-show-popup flag in AppPreferences.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

public class SplashActivity extends AppCompatActivity {

    final void navigateToMain(int time) {
        // The Handler uses the calling thread's looper, so MainActivity starts on that thread
        // after time milliseconds.
        new Handler().postDelayed(() -> {

            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            // To clean up all activities
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }, time);
    }

    private void checkLogin() {
        SettingRepository repository = new SettingRepository(this);
        Patient patient = repository.getLatest();
        // No patient, or status 2, counts as logged out. For example, status 1 leads to the
        // membership refresh.
        boolean login = patient != null && patient.getStatus() != 2;

        if (login) {
            refreshToken(patient, patient.getUserId(), AppPreferences.getInstance().getRegId());
        } else {
            navigateToMain(1000);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_splash);
        } catch (Exception e) {

        }

        checkLogin();

        AppPreferences.getInstance().setNeedShowPopup(true);
    }


    private void refreshToken(Patient user, String username, String regId) {

        ApiRepository2.getInstance().getMembership(user, regId, username, false, new SplashLoadCallback(this));

    }

}
