/*
 * Displays one announcement, identified by the "AdvID" intent extra. onCreate sets up the toolbar,
 * then binds the views and reads the id. It then starts the socket service in the foreground when
 * a bearer token exists, or asks the token manager to start chat when there is none. Finally it
 * loads the announcement. Loading first asks the server to clear notifications for the stored user
 * id, then looks the id up in the local repository. A stored record is shown at once; a missing
 * one is requested from ApiRepository2, and AnnounceDetailCallback handles the reply. Like the
 * other screens, the activity is on the main-thread bus between onStart and onStop to show popup
 * notifications.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.StringTokenizer;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.room.UserRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;
import th.or.quatevio.ad.ramaapp.websocket.RamaSocketClientService;

/**
 * หน้าจอแสดงข่าวประกาศ
 */
public class AnnounceDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    TextView titleText;
    private TextView dateText;
    TextView detailText;
    /**
     * Read from the "AdvID" extra in bindViews. It is null when the extra is absent, and that null
     * is then passed to both the local lookup and the server request.
     */
    String announceId;

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            // title of toolbar
            ab.setTitle(R.string.announce_detail);
        }

        toolbar.setNavigationOnClickListener(new AnnounceCloseListener(this));
    }

    /**
     * Must run before loadAnnouncement, because it sets announceId and the three text views that
     * showAnnouncement writes to.
     */
    private void bindViews() {
        Intent intent = getIntent();
        announceId = intent.getStringExtra("AdvID");
        titleText = findViewById(R.id.tvAnnounceTitle);
        dateText = findViewById(R.id.tvAnnounceDate);
        detailText = findViewById(R.id.tvAnnounceDetail);
    }

    /**
     * Used only when the local repository has no record for the id. The result goes to
     * AnnounceDetailCallback, which holds this activity.
     */
    private void loadAnnouncementFromServer() {
        ApiRepository2.getInstance().getAdvertisement(announceId, new AnnounceDetailCallback(this));
    }

    /**
     * Same rule as the other screens: the popup text is the event's date if non-empty, else its
     * summary, and there is no popup when both are empty.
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
        setContentView(R.layout.activity_announcedetail);
        setupToolbar();
        bindViews();

        // A token means the user is already authenticated, so the socket service can be started.
        // Without one, only startChat is called and no service is started here.
        String token = AuthTokenManager.getInstance().getBearerToken();
        if (token != null) {
            Intent i = new Intent(this, RamaSocketClientService.class);
            ContextCompat.startForegroundService(this, i);
        } else {
            AuthTokenManager.getInstance().startChat();
        }

        // Called after bindViews, so announceId already holds the extra's value.
        loadAnnouncement(announceId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainThreadBus.getInstance().unregister(this);
    }

    void loadAnnouncement(String i) {
        // The clear-notification request is sent on every load, whether or not the announcement is
        // found locally. Its reply goes to AnnounceEmptyCallback.
        ApiRepository2.getInstance().clearNotification(AppPreferences.getInstance().getUserId(), new AnnounceEmptyCallback(this));
        UserRepository announceRepository = new UserRepository(this);
        Advertisement advertisement = announceRepository.findById(i);
        if (advertisement != null) {
            showAnnouncement(advertisement);
        } else {
            loadAnnouncementFromServer();
        }
    }

    /**
     * Fills the title and detail text directly. The date line is built from the publish date,
     * which must contain at least one character other than "T", or nextToken throws.
     */
    private void showAnnouncement(Advertisement advertisement) {
        titleText.setText(advertisement.getSubject());
        detailText.setText(advertisement.getDetail());

        // Keeps only the text before the first "T". For a value shaped like yyyy-MM-dd'T'HH:mm:ss,
        // only the yyyy-MM-dd part is formatted.
        StringTokenizer stringTokenizer = new StringTokenizer(advertisement.getPublishDate(), "T");
        String date = stringTokenizer.nextToken();

        // Produces the created-date label, then " : ", then the date in short Thai form.
        String datetimeString = getString(R.string.annouce_createdate) + " : " + ThaiDateFormatter.getInstance().formatShortThaiDate(date);
        dateText.setText(datetimeString);
    }
}
