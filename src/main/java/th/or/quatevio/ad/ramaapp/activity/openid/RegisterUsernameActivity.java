/*
 * Registration step that takes a username and password. It attaches focus listeners to both
 * inputs, a click listener to Next, a visibility toggle to the password label and a touch listener
 * to the root. onCreate binds the toolbar and views, then fills in the username from the
 * registration held by RegisterFlow, if there is one. validateInputs runs both field checks into
 * one StringBuilder, so a single dialog lists every failing field while each field's layout shows
 * its own inline error.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class RegisterUsernameActivity extends AppCompatActivity {

    ProgressBar progressBar;
    ClearableEditText usernameInput;
    ClearableEditText passwordInput;
    TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    Button nextButton;
    /**
     * Created in setupViews, which is called once, from onCreate.
     */
    ProgressFragment session;


    private void setupViews() {
        session = ProgressFragment.newInstance();
        ScrollView root = findViewById(R.id.root_register_username);
        TextView password = findViewById(R.id.tv_toggle_password);
        usernameInput = findViewById(R.id.txt_username);
        passwordInput = findViewById(R.id.txt_password);
        usernameLayout = findViewById(R.id.til_username);
        passwordLayout = findViewById(R.id.til_password);
        progressBar = findViewById(R.id.pgb_username);
        nextButton = findViewById(R.id.btn_next);


        usernameInput.setOnFocusChangeListener(new UsernameFocusCheckListener(this));
        passwordInput.setOnFocusChangeListener(new RegisterUsernameFocusListener(this));
        nextButton.setOnClickListener(new RegisterUsernameClickListener(this));
        password.setOnClickListener(new TogglePasswordVisibilityListener(this,password));
        root.setOnTouchListener(new HideKeyboardOnTouchListener(this));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_register);
        }
        toolbar.setNavigationOnClickListener(new RegisterUsernameCancelListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_username);
        setupToolbar();
        setupViews();

        // Must come after setupViews, which assigns usernameInput; only the username is restored
        // from RegisterFlow.
        if(RegisterFlow.getInstance().getRegistration() != null) {
            usernameInput.setText(RegisterFlow.getInstance().getRegistration().getUsername());
        }
    }


    /**
     * Returns false and marks usernameLayout when AppUtils.isValidCode rejects the text. With a
     * non-null builder it also appends the long message, with the dashed separator first if the
     * builder already has text. A null builder gives only the inline error.
     */
    final boolean checkUsername(String username, StringBuilder errorMsg) {
        boolean ret = true;
        if (!AppUtils.isValidCode(username)) {
            AppUtils.setInputError(usernameLayout, getString(R.string.err_username_req));
            if (errorMsg != null) {
                if (errorMsg.length() > 0) {
                    errorMsg.append("\n-------------------------\n");
                }
                errorMsg.append(getString(R.string.err_username_req_l));
            }
            ret = false;
        } else {
            AppUtils.clearInputError(usernameLayout);
        }
        return ret;
    }

    /**
     * The result depends only on whether the builder has text, not on checkUsername's return
     * value. If both fields fail, the dialog shows the username message, the separator, then the
     * password message. If only the password fails, it shows just that message, with no separator.
     */
    boolean validateInputs(String username, String password) {
        boolean ret = true;
        StringBuilder errorMsg = new StringBuilder();
        checkUsername(username, errorMsg);
        // Runs after checkUsername, so password text always follows username text, and both
        // layouts are updated even when the first check fails.
        checkPassword(password, errorMsg);
        if (!TextUtils.isEmpty(errorMsg)) {
            AppUtils.showErrorDialog(this, errorMsg.toString());
            ret = false;
        }
        return ret;
    }

    /**
     * Follows the same pattern as checkUsername but returns nothing; the text is tested with
     * AppUtils.isValidUsername.
     */
    void checkPassword(String passwordT, StringBuilder errorMsg) {
        if (!AppUtils.isValidUsername(passwordT)) {
            AppUtils.setInputError(passwordLayout, getString(R.string.err_password_req));
            if (errorMsg != null) {
                if (errorMsg.length() > 0) {
                    errorMsg.append("\n-------------------------\n");
                }
                errorMsg.append(getString(R.string.err_password_req_l));
            }
        } else {
            AppUtils.clearInputError(passwordLayout);
        }
    }
}
