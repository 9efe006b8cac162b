/*
 * Screen for the mobile branch of password recovery. It asks the server to send an OTP by SMS as
 * soon as it opens, then lets the user enter that OTP and a new password. The transaction id from
 * the starting intent ties the OTP request and the reset request together. Taps, focus changes and
 * touches are handled by separate listener and callback classes that reach back into this
 * activity's package-private fields. The back press is disabled and the toolbar shows no up arrow,
 * so the screen's own links are the exits it offers.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.ChangeViaRequest;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.PasswordResetRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.VerifiedInfo;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class ChangePassByMoblieActivity extends AppCompatActivity {

    ClearableEditText passwordField;
    ClearableEditText otpField;
    /**
     * submitChange sends the text shown here as the reference code.
     */
    TextView otpReferText;
    ProgressFragment loader;
    /**
     * Server transaction id taken from the starting intent; it is sent with both the OTP request
     * and the reset.
     */
    String transactionId;

    private TextInputLayout passwordLayout;
    private TextInputLayout otpLayout;

    /**
     * Shows the contact menu as a bottom sheet, and ChangePassDialogListener handles the item
     * chosen.
     */
    final void showContactMenu() {
        BottomSheet.Builder bottomSheet = new BottomSheet.Builder(this);
        bottomSheet.title(R.string.contact_us);
        bottomSheet.sheet(R.menu.menu_contact_staff);
        bottomSheet.listener(new ChangePassDialogListener(this));
        bottomSheet.show();
    }

    private void requestOtpSms() {
        ChangeViaRequest form = new ChangeViaRequest();
        form.setTransactionId(transactionId);
        form.setViaLevel(1);
        // Requests OTP delivery over the Mobile channel for this transaction.
        form.setChangeVia("Mobile");
        form.setWsConsumerKey("YOUR_CONSUMER_KEY");
        // The loader is shown before the request, so setupViews must already have created it.
        loader.showDialog(this);

        ApiRepository repository = ApiRepository.getInstance();
        repository.resetStep3(form, new ChangePassCallback(this));
    }

    private void setupViews() {
        loader = ProgressFragment.newInstance();
        ScrollView rootScroller = findViewById(R.id.scv_change_pass_mobile);
        TextView togglePasswordView = findViewById(R.id.tv_toggle_password);
        TextView contactUsView = findViewById(R.id.tv_contact_us);
        TextView backToLoginView = findViewById(R.id.tv_back_to_login);
        TextView mobileRequestView = findViewById(R.id.tv_req_sms);
        Button submitButton = findViewById(R.id.btn_submit);
        passwordField = findViewById(R.id.txt_new_password);
        passwordLayout = findViewById(R.id.til_new_password);
        otpField = findViewById(R.id.txt_otp);
        otpLayout = findViewById(R.id.til_otp);
        otpReferText = findViewById(R.id.tv_otp_refer);


        passwordField.setOnFocusChangeListener(new ChangePassFocusListener(this));
        togglePasswordView.setOnClickListener(new PasswordVisibilityToggle(this, togglePasswordView));
        // The contact-us text goes to ChangePassRefreshListener, and the SMS link goes to the
        // resend listener.
        contactUsView.setOnClickListener(new ChangePassRefreshListener(this));
        backToLoginView.setOnClickListener(new CancelTaskClickListener(this));
        mobileRequestView.setOnClickListener(new ResendResetOtpClickListener(this));
        submitButton.setOnClickListener(new ChangePassClickListener(this));
        rootScroller.setOnTouchListener(new MobileChangePassTouchListener(this));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // No up arrow is shown here, matching the disabled back press.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(R.string.title_change_password);
            // Shifts the title 32 dp from the start edge, converted to pixels for this display.
            toolbar.setTitleMarginStart(AppUtils.dpToPx(this, 32.0F));
        }
    }

    /**
     * Builds the step-4 reset form from the OTP reference, the entered OTP, the new password and
     * the transaction id, then shows the loader and sends it. No checks run here; validateForm is
     * the check.
     */
    final void submitChange() {
        PasswordResetRequest form = new PasswordResetRequest();
        form.setRefCode(otpReferText.getText().toString());
        form.setVerificationCode(otpField.getText().toString());
        form.setNewPass(passwordField.getText().toString());
        form.setTransactionId(transactionId);
        form.setPasswordLevel(1);
        loader.showDialog(this);

        ApiRepository repository = ApiRepository.getInstance();
        repository.resetStep4(form, new ChangePassByMobileCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_pass_mobile);
        if (getIntent().getExtras() != null) {
            // Defaults to empty when the key is missing, and stays null when the intent has no
            // extras at all.
            transactionId = getIntent().getExtras().getString("transactionId", "");
        }
        setupToolbar();
        setupViews();
        // Runs on every onCreate, so recreating the activity requests another SMS.
        requestOtpSms();
    }

    /**
     * Passing null errors only marks the field. With a builder, a separator goes before the
     * message when the builder already holds text.
     */
    final void validatePasswordInto(String password, StringBuilder errors) {
        if (!AppUtils.isValidUsername(password)) {
            AppUtils.setInputError(passwordLayout, getString(R.string.err_password_req));
            if (errors != null) {
                if (errors.length() > 0) {
                    errors.append("\n-------------------------\n");
                }
                errors.append(getString(R.string.err_password_req_l));
            }
        } else {
            AppUtils.clearInputError(passwordLayout);
        }
    }

    /**
     * accountText is checked as the OTP. Both checks always run, so both fields get their inline
     * errors at once, with the OTP message first and the password message second. The method
     * returns false and shows one dialog when anything was appended.
     */
    boolean validateForm(String accountText, String passwordText) {
        StringBuilder errors = new StringBuilder();
        validateOtpInto(accountText, errors);
        validatePasswordInto(passwordText, errors);
       if (!TextUtils.isEmpty(errors)) {
            AppUtils.showErrorDialog(this, errors.toString());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only emptiness is checked, and no separator is added, so this check has to run first, as it
     * does in validateForm.
     */
    private void validateOtpInto(String otpText, StringBuilder errors) {
        if (TextUtils.isEmpty(otpText)) {
            AppUtils.setInputError(otpLayout, getString(R.string.err_fill_data));
            if (errors != null) {
                errors.append(getString(R.string.err_otp_req_l));
            }
        } else {
            AppUtils.clearInputError(otpLayout);
        }
    }

    /**
     * Shows the loader, then verifies through getProfile; MobileVerifyCallback receives
     * authParams and form.
     */
    void submitOtp(String authParams, VerifiedInfo form) {
        loader.showDialog(this);
        ApiRepository repository = ApiRepository.getInstance();
        repository.getProfile(authParams, new MobileVerifyCallback(this, authParams, form));
    }

    @Override
    public void onBackPressed() {
        //Disables go back event
    }
}
