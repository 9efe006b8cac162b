/*
 * Password-reset step where the user chooses how to continue an already started transaction.
 * onCreate reads transactionId and token from the intent and sends resetStep2, whose reply
 * MenuLoadCallback handles. The two send methods then send resetStep3 with either an Email or a
 * LaserCode choice, each with its own callback. Each request first shows the shared progress
 * fragment created in setupViews. onResult returns the user to login when a dialog reports
 * SEND_EMAIL_COMPLETE with RESULT_OK.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.ChangeViaRequest;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.UserTokenRequest;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class SelectChangePassword extends AppCompatActivity implements BaseDialog.ResultListener {

    ListView optionList;
    /**
     * Identifies the reset transaction; set in onCreate from the intent and reused by both
     * resetStep3 requests.
     */
    String transactionId;
    ProgressFragment session;
    private String token;

    final void showContactMenu() {
        BottomSheet.Builder builder = new BottomSheet.Builder(this);
        builder.title(R.string.contact_us);
        builder.sheet(R.menu.menu_contact_staff);
        builder.listener(new SelectChangePasswordMenuListener(this));
        builder.show();
    }

    /**
     * Only this request sets a via level, which the LaserCode request leaves unset; its reply goes
     * to SelectChangePasswordCallback.
     */
    final void sendEmailOtp() {
        ChangeViaRequest reqs = new ChangeViaRequest();
        reqs.setTransactionId(transactionId);
        reqs.setChangeVia("Email");
        reqs.setViaLevel(1);
        reqs.setWsConsumerKey("YOUR_WS_CONSUMER_KEY");
        session.showDialog(this);
        ApiRepository.getInstance()
                .resetStep3(reqs,
                        new SelectChangePasswordCallback(this));
    }

    /**
     * Builds the same request as sendEmailOtp but with LaserCode, and its reply goes to
     * SelectChangePasswordNavCallback instead.
     */
    final void sendLaserCodeOtp() {
        ChangeViaRequest reqs = new ChangeViaRequest();
        reqs.setTransactionId(transactionId);
        reqs.setChangeVia("LaserCode");
        reqs.setWsConsumerKey("YOUR_WS_CONSUMER_KEY");
        session.showDialog(this);
        ApiRepository.getInstance()
                .resetStep3(reqs,
                        new SelectChangePasswordNavCallback(this));
    }

    private void setupViews() {
        session = ProgressFragment.newInstance();
        optionList = findViewById(R.id.lv_select_change_pass);
        TextView cancel = findViewById(R.id.tv_back_to_login);
        // View.findViewById returns the view itself when its own id matches, so this lookup
        // resolves to cancel.
        cancel.findViewById(R.id.tv_back_to_login)
                .setOnClickListener(new CancelTaskDialogListener(this));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(R.string.title_select_change);
            toolbar.setTitleMarginStart(AppUtils.dpToPx(this,32.0F));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_changpass);
        setupToolbar();
        // Must run before the request below, because it creates the progress fragment that
        // showDialog uses.
        setupViews();
        // Without extras, transactionId and token stay null and resetStep2 is still sent with
        // those values.
        if (getIntent().getExtras() != null) {
            transactionId = getIntent().getExtras().getString("transactionId");
            token = getIntent().getExtras().getString("token");
        }

        UserTokenRequest requests = new UserTokenRequest();
        requests.setTransactionId(transactionId);
        requests.setUserToken(token);
        session.showDialog(this);
        ApiRepository.getInstance()
                .resetStep2(requests,
                        new MenuLoadCallback(this));

    }

    @Override
    public boolean onResult(String code, int resultCode, Bundle data) {
        // Returning true tells the caller the result was handled; any other code or result code is
        // declined with false.
        if (Activity.RESULT_OK == resultCode && "SEND_EMAIL_COMPLETE".equals(code)) {
            AppUtils.restartToLogin(this, null);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

}
