/*
 * Shows how complete a user's account is, as up to five rows: personal data, email, mobile,
 * hospital number and account status. Each onResume reloads the newest stored Patient into
 * userInfo and starts a membership request. refreshAllStatuses paints every row from userInfo:
 * complete rows get a check icon, and incomplete ones turn white, show an alert and get a click
 * listener for that row. The email and mobile checks also write their values back to the stored
 * Patient. Between onStart and onStop the activity listens on MainThreadBus for PhotoDetail events
 * and shows them as popup notifications.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.openid.VerifyEmailActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.status.StatusMessages;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class UserStatusActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private FirebaseAnalytics analytics;

    private LinearLayout userDataLayout, emailLayout, mobileLayout, firstTimeLayout, userStatusLayout;
    private ImageView userDataIcon, emailIcon, mobileIcon, firstTimeIcon, userStatusIcon;
    private TextView userDataAlert, emailAlert, mobileAlert, firstTimeAlert, userStatusAlert;
    private TextView userStatusText;
    private ProgressBar userDataProgress, emailProgress, mobileProgress, firstTimeProgress, userStatusProgress;
    SwipeRefreshLayout swipeRefresh;

    /**
     * Newest Patient from SettingRepository; this class assigns it only in onResume, so
     * refreshAllStatuses and fetchUserInfo depend on that having run first. The email and mobile
     * updates also change it and save it back.
     */
    Patient userInfo;

    /**
     * Must run after setContentView, since it looks the toolbar up in the inflated layout; the
     * null check guards the up arrow and title setup.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.btn_viewuserstatus);
        }
        toolbar.setNavigationOnClickListener(new UserStatusCloseListener(this));
    }

    /**
     * Every id looked up here must exist in activity_userstatus, or the update methods later fail
     * on a null view.
     */
    private void bindViews() {
        swipeRefresh = findViewById(R.id.swiperefresh);
        userDataLayout = findViewById(R.id.user_data_layout);
        emailLayout = findViewById(R.id.email_layout);
        mobileLayout = findViewById(R.id.mobile_layout);
        firstTimeLayout = findViewById(R.id.firsttime_layout);
        userStatusLayout = findViewById(R.id.user_status_layout);
        userDataIcon = findViewById(R.id.imvUserdata);
        emailIcon = findViewById(R.id.imvEmaildata);
        mobileIcon = findViewById(R.id.imvMobileData);
        firstTimeIcon = findViewById(R.id.imvFirstTimeData);
        userStatusIcon = findViewById(R.id.imvUserStatusData);
        userDataProgress = findViewById(R.id.user_data_progressbar);
        emailProgress = findViewById(R.id.email_progressbar);
        mobileProgress = findViewById(R.id.mobile_progressbar);
        firstTimeProgress = findViewById(R.id.firsttime_progressbar);
        userStatusProgress = findViewById(R.id.user_status_progressbar);
        userDataAlert = findViewById(R.id.tvUserDataAlert);
        emailAlert = findViewById(R.id.tvEmailDataAlert);
        mobileAlert = findViewById(R.id.tvMoblieDataAlert);
        firstTimeAlert = findViewById(R.id.tvFirstTimeDataAlert);
        userStatusAlert = findViewById(R.id.tvUserStatusDataAlert);
        userStatusText = findViewById(R.id.tvUserStatus);

        swipeRefresh.setOnRefreshListener(new UserStatusRefreshListener(this));
    }

    /**
     * Paints all rows from userInfo. The first four rows are always updated. The account-status
     * row is shown and filled only when a hospital number exists; INVISIBLE rather than GONE keeps
     * its space in the layout, so the screen does not shift.
     */
    final void refreshAllStatuses() {
        updateUserDataStatus();
        updateEmailStatus();
        updateMobileStatus();
        updateFirstTimeStatus();
        if(userInfo.getHospitalNumber() != null) {
            userStatusLayout.setVisibility(View.VISIBLE);
            updateUserStatusDisplay();
        } else {
            userStatusLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void updateUserDataStatus() {
        // Complete only when citizen ID, first name, last name and mobile are all non-empty;
        // verification levels are not checked for this row.
        if (!TextUtils.isEmpty(AppUtils.textOf(userInfo.getUserInfoObject().getCitizenId())) && !TextUtils.isEmpty(userInfo.getFirstname()) && !TextUtils.isEmpty(userInfo.getLastname()) && !TextUtils.isEmpty(AppUtils.textOf(userInfo.getUserInfoObject().getMobile()))) {
            userDataLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            userDataIcon.setVisibility(View.VISIBLE);
            userDataAlert.setVisibility(View.INVISIBLE);
        } else {
            userDataLayout.setBackgroundColor(getResources().getColor(R.color.text_white));
            userDataIcon.setVisibility(View.INVISIBLE);
            userDataAlert.setVisibility(View.VISIBLE);
            userDataLayout.setOnClickListener(new ProfileEditOpener(this));
        }
        userDataProgress.setVisibility(View.GONE);
    }

    private void updateEmailStatus() {
        UserProfile userProfile = userInfo.getUserInfoObject();
        // The empty check comes first, so getVerifiedLevel is only read when an email exists; any
        // level other than Unverified counts as done.
        if (!TextUtils.isEmpty(AppUtils.textOf(userProfile.getEmail())) && !userProfile.getEmail().getVerifiedLevel().equals("Unverified")) {
            //Email is OK
            emailLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            emailLayout.setClickable(false);
            emailIcon.setVisibility(View.VISIBLE);
            emailAlert.setVisibility(View.INVISIBLE);
        } else {
            //Email missing or unverified
            emailLayout.setBackgroundColor(getResources().getColor(R.color.text_white));
            emailLayout.setClickable(true);
            emailIcon.setVisibility(View.INVISIBLE);
            emailAlert.setVisibility(View.VISIBLE);
            // Clears the email flag on userInfo; the verified branch leaves the flag as it was.
            userInfo.setIsEmail(0);
            emailLayout.setOnClickListener(view -> startActivity(new Intent(this, VerifyEmailActivity.class)));
        }
        // Runs in both branches: the email text is copied into userInfo and the whole Patient is
        // saved, so each refresh writes to the repository.
        userInfo.setEmail(AppUtils.textOf(userInfo.getUserInfoObject().getEmail()));
        new SettingRepository(this).save(userInfo);
        emailProgress.setVisibility(View.GONE);
    }

    private void updateMobileStatus() {
        // Same rule as the email row: a non-empty mobile whose level is anything but Unverified is
        // complete.
        if (!TextUtils.isEmpty(AppUtils.textOf(userInfo.getUserInfoObject().getMobile())) && !userInfo.getUserInfoObject().getMobile().getVerifiedLevel().equals("Unverified")) {
            //Mobile is OK
            mobileLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            mobileLayout.setClickable(false);
            mobileIcon.setVisibility(View.VISIBLE);
            mobileAlert.setVisibility(View.INVISIBLE);
        } else {
            //Mobile missing or unverified
            mobileLayout.setBackgroundColor(getResources().getColor(R.color.text_white));
            mobileLayout.setClickable(true);
            mobileIcon.setVisibility(View.INVISIBLE);
            mobileAlert.setVisibility(View.VISIBLE);
            userInfo.setIsSms(0);
            mobileLayout.setOnClickListener(new VerifyMobileOpener(this));
        }
        // As with email, the Patient is saved after every mobile check, so one refresh saves it
        // twice, once per row.
        userInfo.setMobile(AppUtils.textOf(userInfo.getUserInfoObject().getMobile()));
        new SettingRepository(this).save(userInfo);
        mobileProgress.setVisibility(View.GONE);
    }

    private void updateFirstTimeStatus() {
        // Two cases give the same alert and click target: a citizen ID that is present but
        // Unverified, or a missing hospital number. Example: a verified citizen ID with a null
        // hospital number falls to the inner alert branch, while an empty citizen ID with a
        // hospital number counts as complete.
        if (!TextUtils.isEmpty(AppUtils.textOf(userInfo.getUserInfoObject().getCitizenId())) && userInfo.getUserInfoObject().getCitizenId().getVerifiedLevel().equals("Unverified")) {
            firstTimeLayout.setBackgroundColor(getResources().getColor(R.color.text_white));
            firstTimeLayout.setClickable(true);
            firstTimeIcon.setVisibility(View.INVISIBLE);
            firstTimeAlert.setVisibility(View.VISIBLE);
            firstTimeAlert.setText("* กรุณาระบุเลข HN เพื่อให้ดูนัดหมายได้");
            setFirstTimeClickListener();
        } else {
            if (userInfo.getHospitalNumber() == null) {
                firstTimeLayout.setBackgroundColor(getResources().getColor(R.color.text_white));
                firstTimeLayout.setClickable(true);
                firstTimeIcon.setVisibility(View.INVISIBLE);
                firstTimeAlert.setVisibility(View.VISIBLE);
                firstTimeAlert.setText("* กรุณาระบุเลข HN เพื่อให้ดูนัดหมายได้");
                setFirstTimeClickListener();
            } else {
                firstTimeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                firstTimeLayout.setClickable(false);
                firstTimeIcon.setVisibility(View.VISIBLE);
                firstTimeAlert.setVisibility(View.INVISIBLE);
            }
        }
        firstTimeProgress.setVisibility(View.GONE);
    }

    private void updateUserStatusDisplay() {
        // Only status 1 shows the check icon, with the described status written into
        // userStatusText; any other value puts the description and a request to get in touch into
        // the alert and makes the row clickable.
        if (userInfo.getStatus() == 1) {
            userStatusIcon.setVisibility(View.VISIBLE);
            userStatusText.setText("สถานะบัญชีผู้ใช้ : " + StatusMessages.describeStatus(userInfo.getStatus()));
        } else {
            userStatusLayout.setBackgroundColor(getResources().getColor(R.color.text_white));
            userStatusLayout.setClickable(true);
            userStatusIcon.setVisibility(View.INVISIBLE);
            userStatusAlert.setVisibility(View.VISIBLE);
            userStatusAlert.setText("สถานะบัญชีผู้ใช้ : " + StatusMessages.describeStatus(userInfo.getStatus()) + "\n" + "* กรุณาติดต่อเรา" + "เพื่อปรับสถานะผู้ใช้");
        }
        userStatusProgress.setVisibility(View.GONE);
    }

    /**
     * The personal token comes from parsing the user JSON stored on userInfo with ApiClient's Gson
     * into a UserProfile; the profile answer goes to UserStatusLoadCallback.
     */
    final void fetchUserInfo() {
        UserProfile userProfile = ApiClient.createGson().fromJson(userInfo.getUserInfoJson(), UserProfile.class);
        ApiRepository.getInstance().getProfile(userProfile.getPersonalToken(), new UserStatusLoadCallback(this));
    }

    private void fetchUserStatus() {
        // Sends userInfo together with the registration and user ids held in AppPreferences; the
        // answer goes to UserStatusReloadCallback.
        ApiRepository2.getInstance().getMembership(userInfo, AppPreferences.getInstance().getRegId(), AppPreferences.getInstance().getUserId(), false, new UserStatusReloadCallback(this));
    }

    private void setFirstTimeClickListener() {
        firstTimeLayout.setOnClickListener(new RegisterRamaOpener(this));
    }

    /**
     * Otto delivers each PhotoDetail posted on MainThreadBus while this activity is registered,
     * that is between onStart and onStop. The popup text is the date if it is non-empty, else the
     * summary; when both are empty, or the event is null, nothing is shown.
     */
    @com.squareup.otto.Subscribe
    public void handleChatMessageBus(PhotoDetail photoDetail) {
        if(photoDetail != null) {
            String message = null;
            if(!TextUtils.isEmpty(photoDetail.getDate()))
                message = photoDetail.getDate();
            else if(!TextUtils.isEmpty(photoDetail.getSummary()))
                message = photoDetail.getSummary();

            if(message != null)
                AppUtils.showPopupNotification(toolbar, this, photoDetail.getTitle(), String.valueOf(photoDetail.getIndex()), message, photoDetail.getTag(), photoDetail.getCategory());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userstatus);

        // Created here because onResume uses it on every resume.
        analytics = FirebaseAnalytics.getInstance(this);

        // Both steps read views from the layout set above, so they must come after setContentView.
        setupToolbar();
        bindViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports this screen to Firebase Analytics each time it comes back to the front.
        analytics.setCurrentScreen(this, "SettingProfileSummary", null);

        // Reloading on each resume picks up changes saved while another screen was on top, before
        // the membership request is sent.
        userInfo = new SettingRepository(this).getLatest();
        fetchUserStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limit bus delivery to the time the activity
        // is visible, with one unregister for each register.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainThreadBus.getInstance().unregister(this);
    }
}
