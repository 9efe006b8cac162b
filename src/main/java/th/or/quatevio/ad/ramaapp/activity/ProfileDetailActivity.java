/*
 * Shows the stored patient's profile and a completeness status, rebuilding both on every resume.
 * onResume binds the views, reads the latest Patient from SettingRepository and calls showStatus.
 * showStatus checks completeness, fills the text fields, attaches the button actions and shows
 * dialogs chosen by intent extras. The edit-name action requests fresh membership data through
 * ApiRepository2 with a ProfileDetailCallback. Between onStart and onStop the activity is
 * registered on MainThreadBus and turns PhotoDetail events into a popup.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import com.google.firebase.analytics.FirebaseAnalytics;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.openid.EditPasswordActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.EditProfileActivity;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.IconButton;

public class ProfileDetailActivity extends AppCompatActivity {

    private FirebaseAnalytics analytics;

    Patient user;
    ProgressFragment progressDialog;
    Button editProfileButton;
    TextView userNameView;
    TextView hnView;
    TextView citizenIdView;
    TextView fullNameView;
    TextView emailView;
    TextView mobileView;
    TextView addressView;
    IconButton statusButton;
    IconButton changePasswordButton;
    Button editNameButton;
    TextView remarkView;

    /**
     * Complete means the citizen id, email and mobile are all present and none is Unverified, and
     * a hospital number is set. Only a missing or Unverified citizen id returns early. For
     * example, a verified citizen id and email with an empty mobile yields false.
     */
    private boolean isProfileComplete() {
        boolean grantLevelData = true;
        if (user == null || user.getUserInfoObject() == null || TextUtils.isEmpty(AppUtils.textOf(user.getUserInfoObject().getCitizenId())) ||
                user.getUserInfoObject().getCitizenId().getVerifiedLevel().equals("Unverified")) {
            return false;
        } else {
            // In this branch the citizen id is already non-empty, so the first operand alone makes
            // this start as true.
            grantLevelData = !TextUtils.isEmpty(AppUtils.textOf(user.getUserInfoObject().getCitizenId())) ||
                    !TextUtils.isEmpty(user.getFirstname()) ||
                    !TextUtils.isEmpty(user.getLastname()) ||
                    !TextUtils.isEmpty(AppUtils.textOf(user.getUserInfoObject().getMobile()));


            if (TextUtils.isEmpty(AppUtils.textOf(user.getUserInfoObject().getEmail())) ||
                    user.getUserInfoObject().getEmail().getVerifiedLevel().equals("Unverified")) {
                grantLevelData = false;
            }
            if (TextUtils.isEmpty(AppUtils.textOf(user.getUserInfoObject().getMobile())) ||
                    user.getUserInfoObject().getMobile().getVerifiedLevel().equals("Unverified")) {
                grantLevelData = false;
            }
            // The citizen id is non-empty here, so this condition always holds and an empty
            // hospital number always makes the result false.
            if (!TextUtils.isEmpty(AppUtils.textOf(user.getUserInfoObject().getCitizenId())) ||
                    user.getUserInfoObject().getCitizenId().getVerifiedLevel().equals("Unverified")) {
                if (TextUtils.isEmpty(user.getHospitalNumber())) {
                    grantLevelData = false;
                }
            }
            return grantLevelData;
        }
    }

    private Toolbar toolbar;

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            android.support.v7.app.ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.setting_profile);
        }
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Completeness is computed before the fields and listeners are set. The status button turns
     * orange with an alert icon when the profile is incomplete, and primary-coloured with no icon
     * when it is complete.
     */
    private void showStatus() {

        boolean allStepsCompleted = isProfileComplete();
        populateFields();
        setClickListeners();

        if (!allStepsCompleted) {
            statusButton.setBackgroundResource(R.color.orange);
            statusButton.setIcon(R.drawable.icon_alert);
        } else {
            statusButton.setBackgroundResource(R.color.colorPrimary);
            statusButton.setIcon(null);
        }

        // Each flag set by the launching screen adds its own dialog, and several can appear
        // together. Because showStatus runs from onResume, the same extras trigger their dialogs
        // again on each resume.
        Intent intent = getIntent();

        boolean fromSaveProfile = intent.getBooleanExtra("from_SaveProfile", false);
        boolean fromSavePWD = intent.getBooleanExtra("from_SavePWD", false);
        boolean fromMain = intent.getBooleanExtra("from_Main", false);

        if (fromSaveProfile) {
            AppUtils.showMessageDialog(this, getString(R.string.btn_editprofile), getString(R.string.checkyouremail));
        }
        if (fromSavePWD) {
            AppUtils.showMessageDialog(this, getString(R.string.title_change_password), getString(R.string.changedPWD));
        }
        if (fromMain) {
            // Arriving from the main screen clears ClickFirstSetting in the package-named private
            // shared preferences before the incomplete-data warning is shown.
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("ClickFirstSetting", false).apply();
            AppUtils.showMessageDialog(this, getString(R.string.data_not_complete), getString(R.string.please_fill_completedata));
        }
        // A patient status of 4 adds the user_suspend dialog on top of any shown above.
        if (user != null && user.getStatus() == 4) {
            AppUtils.showMessageDialog(this, getString(R.string.user_suspend), getString(R.string.user_suspend_detail));
        }
    }

    /**
     * Runs on every resume, so views are looked up again and a new ProgressFragment is created
     * each time, before showStatus uses them.
     */
    private void bindViews() {
        progressDialog = ProgressFragment.newInstance();
        userNameView = findViewById(R.id.tvUserName);
        hnView = findViewById(R.id.tvHN);
        citizenIdView = findViewById(R.id.tvCitizenId);
        fullNameView = findViewById(R.id.tvFullName);
        emailView = findViewById(R.id.tvEmail);
        mobileView = findViewById(R.id.tvMobile);
        addressView = findViewById(R.id.tvAddress);
        editProfileButton = findViewById(R.id.buttonEditProfile);
        editNameButton = findViewById(R.id.buttonEditNameLname);
        statusButton = findViewById(R.id.buttonViewUserStatus);
        changePasswordButton = findViewById(R.id.buttonChangePWD);
        remarkView = findViewById(R.id.tvRemarkWrongProfile);
    }

    private void setClickListeners() {

        editProfileButton.setOnClickListener(view ->
                startActivity(new Intent(ProfileDetailActivity.this, EditProfileActivity.class))
        );

        editNameButton.setOnClickListener(view -> {

            AlertDialog.Builder alertDlg = new AlertDialog.Builder(ProfileDetailActivity.this);
            alertDlg.setTitle(getString(R.string.title_editname_rama));
            alertDlg.setMessage(getString(R.string.titledetail_editname_rama));
            alertDlg.setNegativeButton(R.string.text_cancel, (dialog, id) -> dialog.cancel());

            alertDlg.setPositiveButton(R.string.text_update, (dialog, id) -> {
                // The confirmation dialog is closed before the progress dialog appears and the
                // membership request for the current user is sent.
                dialog.cancel();

                progressDialog.showDialog(ProfileDetailActivity.this);
                ApiRepository2.getInstance().getMembership(user, AppPreferences.getInstance().getRegId(), user.getUserId(), true, new ProfileDetailCallback(this));
            });

            alertDlg.show();
        });

        statusButton.setOnClickListener(view ->
                startActivity(new Intent(ProfileDetailActivity.this, UserStatusActivity.class))
        );
        changePasswordButton.setOnClickListener(view ->
                startActivity(new Intent(ProfileDetailActivity.this, EditPasswordActivity.class))
        );
    }

    /**
     * Does nothing when no patient is stored. Otherwise each field shows a dash through
     * dashIfEmpty when its value or the user info object is missing.
     */
    private void populateFields() {

        if (user != null) {
            UserProfile detail = user.getUserInfoObject();
            // Only a null hospital number hides the name-edit button; an empty but non-null one
            // leaves it as it is.
            if (user.getHospitalNumber() == null) {
                editNameButton.setVisibility(View.GONE);
            }

            userNameView.setText(AppUtils.dashIfEmpty(detail == null ? null : detail.getUserName()));
            hnView.setText(AppUtils.dashIfEmpty(user.getHospitalNumber()));

            // A non-empty hospital number shows the remark and relabels the edit-profile button
            // with a fixed Thai text.
            if (!TextUtils.isEmpty(user.getHospitalNumber())) {
                remarkView.setVisibility(View.VISIBLE);
                editProfileButton.setText("แก้ไขช่องทางการติดต่อ");
            }else{
                remarkView.setVisibility(View.GONE);
            }

            citizenIdView.setText(AppUtils.dashIfEmpty(detail == null ? null : AppUtils.textOf(detail.getCitizenId())));
            // Missing first or last names become dashes. For example, first name Ann with an empty
            // last name gives "Ann -" behind the Thai prefix. With both missing the text is
            // exactly "- -", and the dash resource is shown instead.
            String temp = (TextUtils.isEmpty(user.getFirstname()) ? "-" : user.getFirstname()) + " " + (TextUtils.isEmpty(user.getLastname()) ? "-" : user.getLastname());
            String titleName = temp.equals("- -") ? getString(R.string.dash) : "คุณ " + temp;

            fullNameView.setText(titleName);
            emailView.setText(AppUtils.dashIfEmpty(detail == null ? null : AppUtils.textOf(detail.getEmail())));
            mobileView.setText(AppUtils.dashIfEmpty(detail == null ? null : AppUtils.textOf(detail.getMobile())));
            addressView.setText(AppUtils.dashIfEmpty(user.getAddress()).trim());
        }
    }

    /**
     * The popup text is the event's date, or else its summary; when both are empty nothing is
     * shown.
     */
    @Subscribe
    public void handleChatMessageBus(PhotoDetail event) {
        if (event != null) {
            String txt;
            if (!TextUtils.isEmpty(event.getDate())) {
                txt = event.getDate();
            } else if (!TextUtils.isEmpty(event.getSummary())) {
                txt = event.getSummary();
            } else {
                txt = null;
            }
            if (txt != null) {
                AppUtils.showPopupNotification(toolbar, this, event.getTitle(), String.valueOf(event.getIndex()), txt, event.getTag(), event.getCategory());
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detail);
        analytics = FirebaseAnalytics.getInstance(this);
        setupToolbar();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, "SettingUserProfile", null);
        bindViews();
        SettingRepository repository = new SettingRepository(this);
        // The patient is re-read on every resume, so changes stored while another screen was open
        // appear on return. A null result leaves the fields untouched and marks the status
        // incomplete.
        user = repository.getLatest();
        showStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the bus from delivering events to a
        // stopped activity.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainThreadBus.getInstance().unregister(this);
    }
}
