/*
 * Screen for a citizen ID that is already in use. It reads the ID from the launching intent's
 * "citizenId" extra, displays it, and asks the server through checkApplicationUsage, with the
 * answer going to DuplicateCitizenIdCallback. The list, back-to-login, forgot-password, contact
 * and toolbar controls each get a listener built with this activity, so they share the
 * package-visible appList, loadingManager and citizenId. When the intent has no extras, an error
 * dialog tagged MSG_DIALOG is shown instead, and its OK button closes the screen through onResult.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class DuplicateCitizenIdActivity extends AppCompatActivity implements BaseDialog.ResultListener {
    /**
     * Tag that ties the missing-extras error dialog to the check in onResult.
     */
    private static final String MSG_DIALOG = "MSG_DIALOG";
    ListView appList;
    ProgressFragment loadingManager;
    private TextView citizenIdView;
    String citizenId;

    /**
     * Cancels every posted notification, then restarts at login with the citizen ID read in
     * loadCitizenId. loadingManager.show and dismissAllowingStateLoss() wrap the work.
     */
    final void clearNotificationsAndGoHome() {
        loadingManager.showDialog(this);
        // Resets the launcher badge count to zero before the notifications themselves are
        // cancelled.
        me.leolin.shortcutbadger.ShortcutBadger.applyCount(this, 0);
        NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // getSystemService can return null; cancelling is then skipped, but the restart still
        // happens.
        if (nMgr != null) {
            nMgr.cancelAll();
        }

        loadingManager.dismissAllowingStateLoss();
        AppUtils.restartToLogin(this, citizenId);
    }

    private void bindViews() {
        loadingManager = ProgressFragment.newInstance();
        appList = findViewById(R.id.lv_application);
        citizenIdView = findViewById(R.id.tv_citizenId);
        TextView retry = findViewById(R.id.tv_back_to_login);
        TextView forget = findViewById(R.id.tv_forget);
        TextView contact = findViewById(R.id.tv_contact_us);

        appList.setOnTouchListener(new DuplicateCitizenIdTouchListener(this));
        retry.setOnClickListener(new DuplicateCitizenIdRetryListener(this));
        forget.setOnClickListener(new DuplicateCitizenIdForgetPasswordListener(this));
        contact.setOnClickListener(new DuplicateContactClickListener(this));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_citizen_duplicate);
        }

        // The toolbar's navigation arrow is routed to DuplicateCitizenIdCloseListener.
        toolbar.setNavigationOnClickListener(new DuplicateCitizenIdCloseListener(this));
    }

    private void loadCitizenId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When extras exist but the key is absent, the ID falls back to an empty string, and
            // checkApplicationUsage is still called with it.
            this.citizenId = getIntent().getExtras().getString("citizenId", "");
            this.citizenIdView.setText(citizenId);
            loadingManager.showDialog(this);
            ApiRepository.getInstance().checkApplicationUsage(citizenId, new DuplicateCitizenIdCallback(this));
        } else {
            BaseDialog baseDialog = BaseDialog.newInstance();
            baseDialog.setTitleRes(R.string.title_error);
            baseDialog.setMessage(getString(R.string.foundError));
            baseDialog.setPositiveButtonRes(R.string.text_ok);
            baseDialog.show(this, MSG_DIALOG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_user);
        this.setupToolbar();
        this.bindViews();
        // Runs last because it writes to citizenIdView and shows loadingManager, both of which are
        // set up by bindViews.
        this.loadCitizenId();
    }

    @Override
    public boolean onResult(String tag, int which, Bundle metadata) {
        // Only the positive button of the dialog tagged MSG_DIALOG is handled, and it finishes the
        // screen; any other tag or button returns false as unhandled.
        if (which == DialogInterface.BUTTON_POSITIVE && MSG_DIALOG.equals(tag)) {
            finish();
            return true;
        }
        return false;
    }
}
