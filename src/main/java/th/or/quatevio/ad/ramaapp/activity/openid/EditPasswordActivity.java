/*
 * Password-change form with current and new password fields, each given a focus listener in
 * setupFocusListeners and a shared save listener on the next button. validateForm runs both checks
 * into one message builder and shows every failure in a single error dialog. The static
 * access$2600 and access$2800 methods forward to the private validateCurrentPassword and
 * validateForm so they can be called from outside the class. While the activity is started it is
 * registered on MainThreadBus, so PhotoDetail events posted then reach handleChatMessageBus and
 * show a popup anchored to the toolbar.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class EditPasswordActivity extends AppCompatActivity {
    ClearableEditText currentPasswordField;
    ClearableEditText newPasswordField;
    TextView newPasswordHint;
    TextView currentPasswordHint;
    /**
     * Kept as a field because it anchors the popup shown in handleChatMessageBus.
     */
    private Toolbar toolbar;
    private TextInputLayout currentPasswordLayout;
    private TextInputLayout newPasswordLayout;
    private Button nextButton;
    ProgressFragment loadingManager;

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            android.support.v7.app.ActionBar bar = getSupportActionBar();
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle(R.string.title_change_password);
        }

        toolbar.setNavigationOnClickListener(new EditPasswordCloseListener(this));
    }

    private void bindViews() {
        loadingManager = ProgressFragment.newInstance();
        currentPasswordField = findViewById(R.id.edtCurrentPWD);
        newPasswordField = findViewById(R.id.edtNewPWD);
        newPasswordHint = findViewById(R.id.tvHitNewPass);
        currentPasswordHint = findViewById(R.id.tvHitCurrentPass);
        currentPasswordLayout = findViewById(R.id.til_current);
        newPasswordLayout = findViewById(R.id.til_new);
        nextButton = findViewById(R.id.btnNext);
    }

    private void setupFocusListeners() {
        currentPasswordField.setOnFocusChangeListener(new EditPasswordFocusListener(this));
        newPasswordField.setOnFocusChangeListener(new EditPasswordValidateFocusListener(this));

        newPasswordHint.setOnClickListener(new EditPasswordToggleListener(this));
        currentPasswordHint.setOnClickListener(new EditPasswordConfirmToggleListener(this));
        nextButton.setOnClickListener(new EditPasswordSaveListener(this));
    }

    @Subscribe
    public void handleChatMessageBus(PhotoDetail btn) {
        // The popup text is the date when present, otherwise the summary; if both are empty
        // nothing is shown. The index is passed as its decimal string.
        if (btn != null) {
            String text = null;
            if (!TextUtils.isEmpty(btn.getDate()))
                text = btn.getDate();
            else if (!TextUtils.isEmpty(btn.getSummary()))
                text = btn.getSummary();
            if (text != null)
                AppUtils.showPopupNotification(toolbar, this, btn.getTitle(), String.valueOf(btn.getIndex()), text, btn.getTag(), btn.getCategory());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpassword);

        setupToolbar();
        bindViews();
        setupFocusListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register classes that have @Subscribe methods for receiving event bus notifications:
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with the register in onStart, so events stop arriving while the
        // activity is stopped and the bus keeps no reference to it.
        MainThreadBus.getInstance().unregister(this);
    }

    /**
     * Static package-visible forwarder to the private validateCurrentPassword, passing the builder
     * through unchanged.
     */
    static void access$2600(EditPasswordActivity activity, String currentPassword, StringBuilder sb) {
        activity.validateCurrentPassword(currentPassword, sb);
    }

    /**
     * Static package-visible forwarder to the private validateForm; returns its result unchanged.
     */
    static boolean access$2800(EditPasswordActivity activity, String currentPassword, String newPassword) {
        return activity.validateForm(currentPassword, newPassword);
    }

    /**
     * Checks the new password and sets or clears the error on newPasswordLayout. When out is not
     * null, the message is also appended, preceded by a dashed separator line if out already has
     * text; passing null updates only the field error.
     */
    final void validateNewPassword(String data, StringBuilder out) {
        boolean isValid = AppUtils.isValidUsername(data);

        if (TextUtils.isEmpty(data)) {
            AppUtils.setInputError(newPasswordLayout, getString(R.string.please_fill_data));
            if (out != null) {
                if (out.length() > 0) {
                    out.append("\n-------------------------\n");
                }
                out.append(getString(R.string.please_fill_data));
            }
        } else if (data.length() < 4 || !isValid) {
            AppUtils.setInputError(newPasswordLayout, getString(R.string.err_password_req_l));
            if (out != null) {
                if (out.length() > 0) {
                    out.append("\n-------------------------\n");
                }
                out.append(getString(R.string.err_password_req_l));
            }
        } else {
            AppUtils.clearInputError(newPasswordLayout);
        }
    }

    /**
     * Example: with both fields empty, the please_fill_data text is appended twice, joined by the
     * separator, the dialog is shown and false is returned. True comes back only when neither
     * check added text.
     */
    private boolean validateForm(String currentPassword, String newPassword) {
        StringBuilder sb = new StringBuilder();

        this.validateCurrentPassword(currentPassword, sb);
        this.validateNewPassword(newPassword, sb);

        if (!TextUtils.isEmpty(sb)) {
            AppUtils.showErrorDialog(this, sb.toString());
            return false;
        }

        return true;
    }

    /**
     * Only emptiness is checked for the current password; any non-empty text clears the error.
     */
    private void validateCurrentPassword(String currentPassword, StringBuilder sb) {
        if (TextUtils.isEmpty(currentPassword)) {
            AppUtils.setInputError(currentPasswordLayout, getString(R.string.please_fill_data));
            if (sb != null) {
                if (sb.length() > 0) {
                    sb.append("\n-------------------------\n");
                }
                sb.append(getString(R.string.please_fill_data));
            }
        } else {
            AppUtils.clearInputError(currentPasswordLayout);
        }
    }
}
