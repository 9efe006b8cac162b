/*
 * Screen for confirming or changing the signed-in user's e-mail address. Each resume reloads the
 * latest stored Patient, rebuilds the views and fills the field with the stored address.
 * Submitting a valid address does one of three things: it sends a verification request for the
 * unchanged, still-unverified address, it opens the profile detail when that address is already
 * verified, or it asks the server to check a new address. The callback classes of this package
 * carry the flow on through the static accessors, submitEmailRequest, completeVerification and
 * sendVerificationEmail.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ScrollView;

import java.util.Objects;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.ProfileRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.EmailVerificationRequest;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class VerifyEmailActivity extends AppCompatActivity
        implements BaseDialog.ResultListener {

    /**
     * Replaced on every resume and in completeVerification, and read by the submit handler and
     * sendVerificationEmail, so it holds whatever was stored most recently.
     */
    Patient user;
    ProgressFragment progressDialog;
    TextInputLayout emailLayout;
    private ClearableEditText emailEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);

        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SettingRepository repository = new SettingRepository(this);
        // Reloading on every resume, not once in onCreate, picks up a profile saved while this
        // screen was paused.
        user = repository.getLatest();

        // Runs on every resume, so a new progress fragment is made each time and the listeners are
        // set again; each setOn...Listener call replaces the previous listener rather than adding
        // another.
        setupViews();

        emailEditText.setText(AppUtils.textOf(user.getUserInfoObject().getEmail()));
    }

    // Lets the callback classes of this package reach the private request methods.
    static void sendVerifyEmail(VerifyEmailActivity activity, EmailVerificationRequest request) {
        activity.sendVerifyEmail(request);
    }

    static void submitEmailRequest(VerifyEmailActivity activity, ProfileRequest request) {
        activity.submitEmailRequest(request);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.confirmEmailTitle);
        }

        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    private void setupViews() {
        progressDialog = ProgressFragment.newInstance();

        emailLayout = findViewById(R.id.til_email);
        emailEditText = findViewById(R.id.txt_email);

        Button submitButton = findViewById(R.id.btn_submit);
        ScrollView view = findViewById(R.id.scv_verify_email);

        // Passing null only sets or clears the error on the input layout; no dialog appears until
        // submit.
        emailEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                checkEmail(Objects.requireNonNull(emailEditText.getText()).toString(), null);
            }
        });

        submitButton.setOnClickListener(v -> {
            AppUtils.hideKeyboard(getWindow(), this);

            String email = Objects.requireNonNull(emailEditText.getText()).toString();
            if (validateEmail(email)) {
                UserProfile profile = user.getUserInfoObject();
                if (AppUtils.textOf(profile.getEmail()).equals(email)) {
                    if (profile.getEmail().getVerifiedLevel().equals("Unverified")) {
                        EmailVerificationRequest request = new EmailVerificationRequest();
                        request.setEmail(AppUtils.textOf(profile.getEmail()));
                        request.setPersonalToken(profile.getPersonalToken());

                        progressDialog.showDialog(this);
                        sendVerifyEmail(request);
                    } else {
                        AppUtils.openProfileDetail(this);
                    }
                } else {
                    ApiRepository.getInstance().checkEmail(email,
                            new VerifyEmailCallback(this, email));
                }
            }
        });

        // Returning false lets the scroll view still handle the touch, so scrolling keeps working
        // while the keyboard is hidden.
        view.setOnTouchListener((v, event) -> {
            AppUtils.hideKeyboard(getWindow(), VerifyEmailActivity.this);
            return false;
        });

    }

    private void sendVerifyEmail(EmailVerificationRequest request) {
        ApiRepository promotionApiRepository = ApiRepository.getInstance();
        promotionApiRepository.verifyEmail(request, new VerifyEmailLoadCallback(this));
    }

    /**
     * Sends whatever user holds at call time through ApiRepository2.editMembership, so callers
     * must load the wanted Patient into user first.
     */
    final void sendVerificationEmail() {
        ApiRepository2.getInstance().editMembership(user, new VerifyEmailStatusCallback(this));
    }

    /**
     * Package-private, for the callbacks of this package: takes the stored user as it now is (with
     * the e-mail just recorded), then saves the profile as sendVerificationEmail does.
     */
    final void completeVerification() {
        // Without this reload, the Patient read at the last resume would be sent instead of the
        // stored one.
        user = new SettingRepository(this).getLatest();
        sendVerificationEmail();
    }

    /**
     * Shows progress, then updates the profile; the callback gets both this activity and the same
     * request.
     */
    private void submitEmailRequest(ProfileRequest request) {
        progressDialog.showDialog(this);

        ApiRepository apiRepository = ApiRepository.getInstance();
        apiRepository.updateProfile(request, new VerifyEmailFetchCallback(this,
                request));
    }

    /**
     * Gathers the error text from checkEmail; any text means a dialog and false. For example, an
     * empty field gives the required-address message and returns false.
     */
    private boolean validateEmail(String email) {
        StringBuilder sb = new StringBuilder();
        checkEmail(email, sb);

        if (!TextUtils.isEmpty(sb)) {
            AppUtils.showErrorDialog(this, sb.toString());
            return false;
        }

        return true;
    }

    /**
     * There are three outcomes: empty, malformed, or valid, which clears the mark. With a null
     * errMsg only the layout changes. The separator is added only when the builder already holds
     * text, so a caller passing a fresh builder gets one message without a separator.
     */
    private void checkEmail(String email, StringBuilder errMsg) {
        if (TextUtils.isEmpty(email)) {
            AppUtils.setInputError(emailLayout, getString(R.string.err_fill_data));

            if (errMsg != null) {
                errMsg.append(getString(R.string.err_email_req));
            }
        } else if (!AppUtils.isValidEmail(email)) {
            AppUtils.setInputError(emailLayout, getString(R.string.err_email_wrong));

            if (errMsg != null) {
                if (errMsg.length() > 0) {
                    errMsg.append("\n-------------------------\n");
                }

                errMsg.append(getString(R.string.err_email_wrong_l));
            }
        } else {
            AppUtils.clearInputError(emailLayout);
        }
    }

    /**
     * Only a positive press on the dialog tagged MSG_DIALOG is consumed here, and it opens the
     * profile detail; every other dialog result returns false.
     */
    @Override
    public boolean onResult(String tag, int which, Bundle extras) {
        boolean result = false;

        if (which == DialogInterface.BUTTON_POSITIVE) {
            if ("MSG_DIALOG".equals(tag)) {
                result = true;
                AppUtils.openProfileDetail(this);
            }
        }

        return result;
    }
}
