/*
 * Screen for confirming the user's mobile number with an SMS one-time code, and for changing that
 * number. Views and listeners are built once in onCreate, while the stored Patient is reloaded on
 * every resume and read by the handlers. Requesting a code sends the stored number to
 * resendMobileOtp. Submitting sends the typed code, together with the reference shown in
 * otpReferView, to verifyMobileOtp. Changing the number goes through an input dialog and
 * updateProfile. Each request hands this activity to a callback class of this package, and the
 * progress fragment is shown before it starts.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.ProfileDetailActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.ProfileRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.MobileVerificationRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.OtpVerificationRequest;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class VerifyMobileActivity extends AppCompatActivity {

    ProgressFragment progressDialog;
    TextView otpReferView;
    Button confirmSmsButton, submitButton;
    private TextInputLayout otpLayout;
    private ClearableEditText otpEditText;
    Patient user;
    /**
     * Set when the confirm-SMS button is pressed with no stored mobile. While it is set, the
     * dialog's OK sends the number even if it equals the profile's number, instead of closing the
     * screen. It is cleared just before that change is sent.
     */
    private boolean pendingMobileChange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);

        setupToolbar();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SettingRepository repository = new SettingRepository(this);
        // Listeners set in onCreate read user only on a click, which comes after this resume, so
        // user is loaded by the time any handler uses it.
        user = repository.getLatest();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.confirmPhoneTitle);
        }

        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    private void setupViews() {
        progressDialog = ProgressFragment.newInstance();

        otpReferView = findViewById(R.id.tv_otp_refer);
        confirmSmsButton = findViewById(R.id.btn_confirm_sms);
        submitButton = findViewById(R.id.btn_submit);
        otpLayout = findViewById(R.id.til_otp);
        otpEditText = findViewById(R.id.txt_otp);

        TextView changeMobileView = findViewById(R.id.tv_change_mobile);
        TextView confirmSmsView = findViewById(R.id.tv_confirm_sms);
        TextView skipView = findViewById(R.id.tv_skip);

        boolean fromStatus = getIntent()
                .getBooleanExtra("From_UserStatus", false);

        // Opened from the user-status screen, only the change-number link stays visible; the
        // confirm-SMS text and the skip link are hidden.
        if (fromStatus) { // Clicked from user-status
            confirmSmsView.setVisibility(View.GONE);
            changeMobileView.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.GONE);
        }

        ScrollView scv = findViewById(R.id.scv_verify_mobile);
        scv.setOnTouchListener((view, motionEvent) -> {
            AppUtils.hideKeyboard(getWindow(), this);
            return false;
        });

        // A new dialog and layout are inflated on every click, so the field always starts from the
        // current stored mobile.
        changeMobileView.setOnClickListener(v -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = View.inflate(this, R.layout.dialog_change_mobile, null);

            builder.setCancelable(true);
            builder.setView(view).setInverseBackgroundForced(true);

            final EditText mobileText = view.findViewById(R.id.txt_mobile_number);

            LinearLayout.LayoutParams mobileTextParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these margins do not scale with screen density.
            mobileTextParam.setMargins(20, 30, 20, 5);

            // The prefill comes from the Patient's own mobile; the comparison below uses the
            // mobile in the user-info object.
            if (user.getMobile() != null) {
                mobileText.setText(user.getMobile());
            }
            mobileText.setHeight(getResources().getDimensionPixelSize(R.dimen.textbox_height));
            mobileText.setBackgroundResource(R.drawable.edittext_default);
            mobileText.setLayoutParams(mobileTextParam);

            builder.setPositiveButton(getText(R.string.text_ok), (dialog, which) -> {
                String mobileNumber = mobileText.getText().toString().trim();

                // The input dialog closes before validation, so an error dialog for a bad number
                // appears on its own.
                dialog.dismiss();

                if (AppUtils.isPhoneNumber(mobileNumber)) {
                    ProfileRequest request = new ProfileRequest(user.getPersonalToken());
                    request.setMobile(mobileNumber);

                    // Example: typing the profile's current number with no pending change just
                    // closes the screen. The same number typed after confirm-SMS found no stored
                    // mobile is still sent to the server.
                    if (mobileNumber.equals(AppUtils.textOf(user.getUserInfoObject().getMobile())) && !pendingMobileChange) {
                        finish();
                    } else {
                        pendingMobileChange = false;
                        requestMobileChange(mobileNumber, request);
                    }
                } else {
                    AppUtils.showErrorDialog(this, getString(R.string.err_mobile_wrong_l));
                }
            });
            builder.setNegativeButton(getText(R.string.text_cancel), (dialog, which) -> {
                dialog.dismiss();
            });

            builder.create().show();
        });

        confirmSmsView.setOnClickListener(v -> requestOtp());

        // With no stored mobile there is nothing to send a code to, so the change-number dialog is
        // opened instead. performClick runs that link's listener even when the link is hidden.
        confirmSmsButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(user.getMobile())) {
                pendingMobileChange = true;
                changeMobileView.performClick();
            } else {
                requestOtp();
            }
        });

        // The text otpReferView currently shows is sent as the reference code, so it must hold the
        // reference from the last code request.
        submitButton.setOnClickListener(v -> {
            AppUtils.hideKeyboard(getWindow(), this);

            String otp = otpEditText.getText().toString();
            if (validateOtp(otp)) {
                OtpVerificationRequest verifyRequest = new OtpVerificationRequest();

                verifyRequest.setOtp(otpEditText.getText().toString());
                verifyRequest.setRefCode(otpReferView.getText().toString());
                verifyRequest.setPersonalToken(user.getPersonalToken());

                progressDialog.showDialog(this);
                ApiRepository.getInstance()
                        .verifyMobileOtp(verifyRequest,
                                new VerifyMobileCallback(this));
            }
        });

        skipSetup(skipView);
    }

    private boolean validateOtp(String otp) {
        StringBuilder sb = new StringBuilder();
        checkOtp(otp, sb);

        if (!TextUtils.isEmpty(sb)) {
            AppUtils.showErrorDialog(this, sb.toString());
            return false;
        }

        return true;
    }

    /**
     * Only emptiness is checked; the code's length and digits are left to the server.
     */
    private void checkOtp(String otp, StringBuilder sb) {
        if (TextUtils.isEmpty(otp)) {
            AppUtils.setInputError(otpLayout, getString(R.string.err_fill_data));

            if (sb != null) {
                sb.append(getString(R.string.err_otp_req_l));
            }
        } else {
            AppUtils.clearInputError(otpLayout);
        }
    }

    /**
     * The new number goes to MobileCheckCallback separately from the request that also carries it.
     */
    private void requestMobileChange(String mobile, ProfileRequest request) {
        progressDialog.showDialog(this);

        ApiRepository apiRepository = ApiRepository.getInstance();
        apiRepository.updateProfile(request, new MobileCheckCallback(this, mobile));
    }

    /**
     * True only when a citizen ID exists and its verified level is anything but "Unverified". For
     * example, a null citizen ID gives false, and so does a level of "Unverified".
     */
    final boolean isVerified() {
        UserProfile profile = user.getUserInfoObject();

        return profile.getCitizenId() != null
                && !profile.getCitizenId().getVerifiedLevel().equals("Unverified");
    }

    /**
     * A verified user goes straight to the profile detail. Otherwise the registration flow starts
     * with ProfileDetailActivity as its target and the user-info JSON. If the class lookup fails,
     * the exception message is shown in an error dialog.
     */
    private void skipSetup(TextView viewById) {
        viewById.setOnClickListener(v -> {
            if (isVerified()) {
                AppUtils.openProfileDetail(this);
            } else {
                try {
                    RegisterFlow.getInstance()
                            .startWithUser(this,
                                    ProfileDetailActivity.class,
                                    user.getUserInfoJson());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    AppUtils.showErrorDialog(this, e.getMessage());
                }
            }
        });
    }

    /**
     * The number comes from the Patient, while the personal token comes from its user-info object.
     */
    final void requestOtp() {
        MobileVerificationRequest request = new MobileVerificationRequest();
        request.setMobileNumber(user.getMobile());
        request.setPersonalToken(user.getUserInfoObject().getPersonalToken());

        progressDialog.showDialog(this);
        ApiRepository.getInstance()
                .resendMobileOtp(request,
                        new OtpRequestCallback(this));
    }

}
