/*
 * Screen for setting a new password in the laser-code branch of password recovery. onCreate
 * inflates the layout and sets up the toolbar, then wires the password field, submit button,
 * visibility toggle and scroll view to separate listener classes. Those listeners call back into
 * this activity through its package-private members. Validation marks errors inline on the
 * password layout, and isPasswordValid also gathers messages into one dialog. submitChange and
 * submitOtp each show the shared loader and pass the request to ApiRepository with a callback that
 * holds this activity.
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

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.PasswordResetRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.VerifiedInfo;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class ChangePassByLaserCodeActivity extends AppCompatActivity {

    /**
     * Package-private so the focus listener can read the current text.
     */
    ClearableEditText passwordField;
    /**
     * Created in setupViews, so the submit methods depend on onCreate having run.
     */
    ProgressFragment loader;
    private TextInputLayout passwordLayout;

    private void setupViews() {
        loader = ProgressFragment.newInstance();

        ScrollView rootScroller = findViewById(R.id.scv_new_password);
        TextView togglePasswordView = findViewById(R.id.tv_toggle_password);
        passwordField = findViewById(R.id.txt_new_password);
        passwordLayout = findViewById(R.id.til_new_password);
        Button submitButton = findViewById(R.id.btn_submit);

        passwordField.setOnFocusChangeListener(new ChangePassLaserFocusListener(this));
        submitButton.setOnClickListener(new ChangePasswordClickListener(this));
        togglePasswordView.setOnClickListener(new PasswordToggleListener(this, togglePasswordView));
        rootScroller.setOnTouchListener(new ChangePassTouchListener(this));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Guarded because getSupportActionBar returns null when no action bar is set.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_change_pass_step5);
        }
        // The listener is set on the toolbar itself, so it is attached even when the guard above
        // was skipped.
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_pass_laser_code);
        setupToolbar();
        // setupViews runs after setContentView, because its findViewById lookups need the inflated
        // layout.
        setupViews();
    }

    /**
     * Pass null for errors to only mark the field, as the focus listener does. With a builder, a
     * separator line goes before this message when earlier messages exist.
     */
    void validatePasswordInto(String password, StringBuilder errors) {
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
     * Returns true only when validation appended nothing; otherwise it shows the collected
     * messages in one error dialog.
     */
    boolean isPasswordValid(String password) {
        StringBuilder errors = new StringBuilder();
        validatePasswordInto(password, errors);
        if (!TextUtils.isEmpty(errors)) {
            AppUtils.showErrorDialog(this, errors.toString());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the loader first, then sends the form to resetViaToken.
     */
    void submitChange(PasswordResetRequest form) {
        loader.showDialog(this);
        ApiRepository repository = ApiRepository.getInstance();
        repository.resetViaToken(form, new LaserCodeCallback(this));
    }

    /**
     * Verifies authParams through getProfile, and the callback keeps authParams and form for its
     * next step.
     */
    void submitOtp(String authParams, VerifiedInfo form) {
        loader.showDialog(this);
        ApiRepository repository = ApiRepository.getInstance();
        repository.getProfile(authParams, new LaserCodeVerifyCallback(this, authParams, form));

    }
}
