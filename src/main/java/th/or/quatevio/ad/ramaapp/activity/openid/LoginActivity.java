/*
 * Drives the login screen. onCreate resets the registration flow, reads the returnPage extra, sets
 * up the toolbar, binds views and their listeners, then adjusts the links to the stored user,
 * either at once or after a Firebase token arrives. The login button validates both fields and
 * calls authenticateUser with LoginErrorHandler. Replies reach handleLoginResponse through
 * deliverLoginResponse, which fetches the profile with LoginCallback or shows an error.
 * loadingDialog is shown before both the login and the logout calls.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Objects;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.CommitmentOpenIdActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginResponse;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class LoginActivity extends AppCompatActivity{
    ClearableEditText usernameField;
    TextView forgetPasswordLink, registerLink, otherUserLink;
    ProgressFragment loadingDialog;
    private boolean isResumed;
    private ClearableEditText passwordField;
    private TextInputLayout usernameLayout, passwordLayout;
    private Button loginButton;
    private ScrollView rootScroll;
    private RelativeLayout progressLayout;
    /**
     * Read from the intent in onCreate before any refresh; when non-null it forces the locked
     * single-user layout in refreshUserState, whatever the stored status is.
     */
    String returnPage;
    /**
     * Looks up the latest stored Patient and switches between two layouts. Status 2 or a non-null
     * returnPage locks the username to the stored name, hides the register and forgot-password
     * links and shows the other-user link; any other status does the reverse with those links.
     * With no stored patient nothing changes. It uses views set in bindViews, so it must run after
     * that.
     */
    private void refreshUserState(){
        Patient entity = new SettingRepository(this).getLatest();
        if (entity != null) {
            if (entity.getStatus() == 2 || returnPage != null) {
                usernameField.setText(entity.getUserName());
                usernameField.setEnabled(false);
                registerLink.setVisibility(View.GONE);
                forgetPasswordLink.setVisibility(View.GONE);
                otherUserLink.setVisibility(View.VISIBLE);
            } else {
                registerLink.setVisibility(View.VISIBLE);
                forgetPasswordLink.setVisibility(View.VISIBLE);
                otherUserLink.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Creates the progress fragment and finds every view before wiring listeners, since the
     * listeners and refreshUserState rely on these fields being set.
     */
    private void bindViews() {
        loadingDialog = ProgressFragment.newInstance();
        usernameField = findViewById(R.id.txt_username);
        passwordField = findViewById(R.id.txt_password);
        usernameLayout = findViewById(R.id.til_username);
        passwordLayout = findViewById(R.id.til_password);
        forgetPasswordLink = findViewById(R.id.tv_forget);
        registerLink = findViewById(R.id.tv_reg);
        otherUserLink = findViewById(R.id.tv_other_user);
        loginButton = findViewById(R.id.btn_ok);
        rootScroll = findViewById(R.id.root_login);
        progressLayout = findViewById(R.id.prg_login);
        registerLink.setOnClickListener((View v) ->
                startActivity(new Intent(LoginActivity.this, CommitmentOpenIdActivity.class))
        );
        forgetPasswordLink.setOnClickListener((View v) -> {
            Intent intentOtp = new Intent(getApplicationContext(), ForgetPasswordActivity.class);
            intentOtp.putExtra("from_login", true);
            startActivity(intentOtp);
        });
        // Calls logoutAppointment with false before another user logs in. The result is routed
        // through LoginResponseHandler.
        otherUserLink.setOnClickListener((View v) -> {
            loadingDialog.showDialog(LoginActivity.this);
            ApiRepository2.getInstance().logoutAppointment(false,
                    new LoginResponseHandler(LoginActivity.this));
        });
        // Empty fields stop here with inline errors; only when both are filled is the loader shown
        // and the credentials sent, with LoginErrorHandler receiving the reply.
        loginButton.setOnClickListener((View v) -> {
            AppUtils.hideKeyboard(getWindow(), LoginActivity.this);
            String strUsername = Objects.requireNonNull(usernameField.getText()).toString();
            String strPassword = Objects.requireNonNull(passwordField.getText()).toString();
            if (validateInputs(strUsername, strPassword)) {
                loadingDialog.showDialog(LoginActivity.this);
                ApiRepository.getInstance().authenticateUser(
                        strUsername, strPassword,
                        new LoginErrorHandler(LoginActivity.this));
            }
        });
        // Any touch on the scroll area hides the keyboard; returning false leaves the event
        // unconsumed, so scrolling still works.
        rootScroll.setOnTouchListener((View v, MotionEvent event) -> {
            AppUtils.hideKeyboard(getWindow(), LoginActivity.this);
            return false;
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.login_loginTitle);
        }
        toolbar.setNavigationOnClickListener((View v) -> finish());

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Resets the shared RegisterFlow singleton each time this screen is created.
        RegisterFlow.getInstance().reset();
        // returnPage must be read before refreshUserState runs, because that method checks it.
        returnPage = getIntent().getStringExtra("returnPage");
        setupToolbar();
        bindViews();
        // Without a stored registration id, the user state is refreshed only when
        // checkPlayServices allows it and the Firebase task returns an id. If the task check
        // fails, nothing is stored and the screen is not refreshed.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getRegId())){
            if (AppUtils.checkPlayServices(LoginActivity.this)) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String regId = Objects.requireNonNull(task.getResult()).getToken();
                    AppPreferences.getInstance().setRegId(regId);
                    refreshUserState();
                });
            }
        }else{
            refreshUserState();
        }
        // The citizenId extra is written after the refresh call. When the refresh ran
        // synchronously above, this value stays in the field. When the refresh waits on the
        // Firebase task and the locked layout applies, the later refresh replaces it with the
        // stored username.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("citizenId")){
            String strCitizenid = getIntent().getExtras().getString("citizenId", "");
            usernameField.setText(strCitizenid);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    // Lets the login callbacks reach the private response handler.
    static void deliverLoginResponse(LoginActivity activity, LoginResponse response) {
        activity.handleLoginResponse(response);
    }

    /**
     * Checks both fields independently so both errors can appear at once. For example, an empty
     * username with password abc sets the username error, clears the password error and returns
     * false. TextUtils.isEmpty does not trim, so a value made only of spaces passes.
     */
    private boolean validateInputs(String username, String password) {
        boolean success = true;
        if (TextUtils.isEmpty(username)) {
            usernameLayout.setError(getString(R.string.err_fill_data));
            success = false;
        } else {
            usernameLayout.setError(null);
            usernameLayout.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(password)) {
            passwordLayout.setError(getString(R.string.err_fill_data));
            success = false;
        } else {
            passwordLayout.setError(null);
            passwordLayout.setErrorEnabled(false);
        }

        return success;
    }

    /**
     * A non-null response goes on to a profile request using its personal token, with
     * LoginCallback receiving both; the loader is not dismissed in this branch. A null response
     * dismisses the loader and shows a fixed error message in a dialog.
     */
    private void handleLoginResponse(final LoginResponse response) {
        if (response != null) {
            ApiRepository.getInstance().getProfile(
                    response.getPersonalToken(), new LoginCallback(this, response));
        } else {
            loadingDialog.dismiss();
            final BaseDialog dialog = BaseDialog.newInstance();
            dialog.setTitleRes(R.string.title_error);
            dialog.setMessage("พบปัญหาที่ Service Login");
            dialog.setPositiveButtonRes(R.string.text_ok);
            dialog.show(this, "MSG_DIALOG");
        }
    }
}
