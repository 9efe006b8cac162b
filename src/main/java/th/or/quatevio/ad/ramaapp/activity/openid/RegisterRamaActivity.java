/*
 * Screen that takes an hn value and submits a DeviceRegistration through
 * ApiRepository2.addMembership, with RegisterRamaCallback handling the reply. onCreate sets the
 * layout and toolbar once. Each onResume reloads the latest stored Patient, rebinds views and
 * listeners, and shows any error message that the launching intent carries. checkHn sets an inline
 * error on the input layout and can append a line to a shared message, which validateHn shows as a
 * dialog.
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
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.appointment.model.DeviceRegistration;
import th.or.quatevio.ad.ramaapp.appointment.model.UserProfile;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class RegisterRamaActivity extends AppCompatActivity {

    /**
     * Latest stored patient settings, reloaded from SettingRepository on every resume.
     */
    Patient profile;
    UserProfile registerRequest;
    /**
     * Progress fragment, created once and kept across resumes by the null check in setupViews.
     */
    ProgressFragment session;
    private TextInputLayout hnLayout;

    ClearableEditText hnInput;

    /**
     * This runs on every resume, so each call binds fresh listener instances to every view. The
     * progress fragment is created only once and kept across resumes.
     */
    private void setupViews() {
        if (session == null) session = ProgressFragment.newInstance();
        hnLayout = findViewById(R.id.til_hn);
        hnInput = findViewById(R.id.txt_hn);
        ScrollView root = findViewById(R.id.scv_check_rama_member);
        TextView contact = findViewById(R.id.tv_contact_us);
        TextView hnHint = findViewById(R.id.tv_sample_hn);
        Button next = findViewById(R.id.btn_next);

        hnHint.setOnClickListener(new RamaHnHintClickListener(this));
        hnInput.setOnFocusChangeListener(new RegisterRamaFocusListener(this));
        root.setOnTouchListener(new RegisterRamaTouchListener(this));
        next.setOnClickListener(new RegisterRamaSubmitListener(this));
        contact.setOnClickListener(new ContactUsClickListener(this));
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.login_loginTitle);
        }
        toolbar.setNavigationOnClickListener(new RegisterRamaCloseListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_rama);
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because it is read on each resume, changes saved while another screen was in front are
        // seen here.
        profile = new SettingRepository(this).getLatest();
        setupViews();

        // The extra is read from the launching intent on each resume, so the dialog appears again
        // after every resume for as long as the intent holds it.
        String errorMsg = getIntent().getStringExtra("CUSTOM_DIALOG_MSG");
        if (!TextUtils.isEmpty(errorMsg)) {
            AppUtils.showErrorDialog(this, errorMsg);
        }
    }

    /**
     * Returns false and shows a dialog when checkHn added any text. The builder starts empty, so
     * no separator is ever added here and the dialog holds only the single hn message.
     */
    boolean validateHn(String hn) {
        boolean ret = true;
        StringBuilder errorMsg = new StringBuilder();
        checkHn(hn, errorMsg);
        if (!TextUtils.isEmpty(errorMsg)) {
            AppUtils.showErrorDialog(this, errorMsg.toString());
            ret = false;
        }
        return ret;
    }

    /**
     * With a null errorMsg, only the inline field error is set. With a builder that already holds
     * text, the dashed separator line goes in before the new message: "A" becomes "A", the
     * separator, then the err_hn_wrong_l text.
     */
    void checkHn(String hnText, StringBuilder errorMsg) {
        // AppUtils.isSevenDigits decides whether the text passes; a pass clears any earlier inline
        // error.
        if (!AppUtils.isSevenDigits(hnText)) {
            AppUtils.setInputError(hnLayout, getString(R.string.err_hn_wrong));
            if (errorMsg != null) {
                if (errorMsg.length() > 0) {
                    errorMsg.append("\n-------------------------\n");
                }
                errorMsg.append(getString(R.string.err_hn_wrong_l));
            }
        } else {
            AppUtils.clearInputError(hnLayout);
        }
    }

    /**
     * The same DeviceRegistration is handed to RegisterRamaCallback, so the callback still has the
     * submitted data when the reply arrives.
     */
    void submitRegistration(DeviceRegistration regiser) {
        ApiRepository2.getInstance()
                .addMembership(regiser
                        , new RegisterRamaCallback(this,regiser)
                );
    }
}
