/*
 * Shows the about screen with a toolbar whose back arrow is handled by AboutCloseListener, and
 * reports the screen to Firebase Analytics on every resume. Between onStart and onStop the
 * activity is registered on the shared main-thread bus. PhotoDetail events posted in that window
 * reach handleChatMessageBus and appear as a popup anchored to the toolbar.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;

import com.squareup.otto.Subscribe;

import com.google.firebase.analytics.FirebaseAnalytics;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * รายละเอียดของแอพพลิเคชั่น
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * Kept as a field because the bus subscriber uses it as the anchor view for popups. It is set
     * in onCreate, before onStart registers on the bus.
     */
    private Toolbar toolbar;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Chooses the popup's second text line from the event: the date if it is non-empty, otherwise
     * the summary. When both are null or empty, no popup is shown. For example, date "" and
     * summary "x" gives "x".
     */
    @Subscribe
    public void handleChatMessageBus(PhotoDetail photoDetail) {
        if (photoDetail != null) {
            String dateTimeSting = null;
            if (!TextUtils.isEmpty(photoDetail.getDate())) {
                dateTimeSting = photoDetail.getDate();
            } else if (!TextUtils.isEmpty(photoDetail.getSummary())) {
                dateTimeSting = photoDetail.getSummary();
            }

            if (dateTimeSting != null) {
                AppUtils.showPopupNotification(toolbar, this, photoDetail.getTitle(),
                        String.valueOf(photoDetail.getIndex()), dateTimeSting,
                        photoDetail.getTag(), photoDetail.getCategory());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            // title of toolbar
            ab.setTitle(R.string.about_text);
        }

        toolbar.setNavigationOnClickListener(new AboutCloseListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen logs the screen again.
        mFirebaseAnalytics.setCurrentScreen(this, "AppointmentInfo", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events are delivered only while the activity is
        // started.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainThreadBus.getInstance().unregister(this);
    }
}
