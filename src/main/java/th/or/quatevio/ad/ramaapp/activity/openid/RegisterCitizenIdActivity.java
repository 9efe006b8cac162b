/*
 * Citizen-id and HN entry step of registration. The same screen serves RegisterFlow step 2, where
 * the HN input and its container are hidden and a change-password title is shown. Field validation
 * collects messages into one builder, and validateAll shows them in a single error dialog. Two
 * network checks are available to the listener classes: checkCitizenIdAvailable uses
 * ApiRepository, and verifyCitizenHn uses ApiRepository2. Each passes its result to its own
 * callback class.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class RegisterCitizenIdActivity extends AppCompatActivity {
    ProgressFragment presenter;
    ProgressBar progressBar;
    ClearableEditText citizenIdInput, hnInput;
    TextInputLayout citizenIdLayout;
    /**
     * In initViews a local LinearLayout with the same name shadows this field. That is why the
     * step-2 branch writes this.hnLayout to reach the TextInputLayout.
     */
    private TextInputLayout hnLayout;
    Button nextButton;

    private void initViews() {
        presenter = ProgressFragment.newInstance();
        citizenIdLayout = findViewById(R.id.til_citizen_id);
        hnLayout = findViewById(R.id.til_hn);
        citizenIdInput = findViewById(R.id.txt_citizen_id);
        hnInput = findViewById(R.id.txt_hn);
        progressBar = findViewById(R.id.prg_citizenid);
        ScrollView mainScrollView = findViewById(R.id.scv_reg_id_hn);
        TextView contactUs = findViewById(R.id.tv_contact_us);
        TextView sampleHn = findViewById(R.id.tv_sample_hn);
        LinearLayout hnLayout = findViewById(R.id.layout_hn);
        nextButton = findViewById(R.id.btn_next);
        // In step 2, both the HN TextInputLayout and its surrounding LinearLayout are set to GONE.
        if (RegisterFlow.getInstance().getStep() == 2) {
            this.hnLayout.setVisibility(View.GONE);
            hnLayout.setVisibility(View.GONE);
        }
        sampleHn.setOnClickListener(new CitizenIdHintClickListener(this));
        citizenIdInput.setOnFocusChangeListener(new RegisterCitizenIdFocusListener(this));
        hnInput.setOnFocusChangeListener(new RegisterCitizenIdValidateFocusListener(this));
        mainScrollView.setOnTouchListener(new RegisterCitizenIdTouchListener(this));
        nextButton.setOnClickListener(new RegisterCitizenIdNextClickListener(this));
        contactUs.setOnClickListener(new RegisterCitizenIdContactClickListener(this));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (RegisterFlow.getInstance().getStep() == 2) {
                getSupportActionBar().setTitle(R.string.title_change_pass_step2);
            } else {
                getSupportActionBar().setTitle(R.string.title_register);
            }
        }

        toolbar.setNavigationOnClickListener(new CitizenIdCloseListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_citizen_hn);
        initToolbar();
        initViews();
        // Any citizen id already held in the flow's registration is filled back in, for example
        // when the user returns to this screen.
        if (RegisterFlow.getInstance().getRegistration() != null) {
            citizenIdInput.setText(RegisterFlow.getInstance().getRegistration().getCitizenId());
        }
    }

    /**
     * Both validators always run, so errors for the citizen id and the HN appear together in one
     * dialog. The result is true only when neither appended a message.
     */
    final boolean validateAll(String citizenId, String hn) {
        StringBuilder errorMessage = new StringBuilder();
        validateCitizenId(citizenId, errorMessage);
        validateHn(hn, errorMessage);
        if (!TextUtils.isEmpty(errorMessage)) {
            AppUtils.showErrorDialog(this, errorMessage.toString());
            return false;
        } else
            return true;
    }

    /**
     * Checks the citizen id in order: empty gives the fill-data error, an id failing
     * AppUtils.isValidCitizenId gives the format error, and anything else clears the error and
     * returns true. The boolean is ignored by validateAll, which relies on the builder.
     */
    boolean validateCitizenId(String citizenId, StringBuilder errorMessage) {
        if (TextUtils.isEmpty(citizenId)) {
            AppUtils.setInputError(citizenIdLayout, getString(R.string.err_fill_data));
            if (errorMessage != null)
                errorMessage.append(getString(R.string.err_citizenid_fill_data_l));
        } else if (!AppUtils.isValidCitizenId(citizenId)) {
            AppUtils.setInputError(citizenIdLayout, getString(R.string.citizenErrorFormat));
            if (errorMessage != null) {
                // The dashed separator is added only when an earlier message exists. In
                // validateAll, a citizen-id error followed by an HN error becomes "id message,
                // separator, HN message".
                if (errorMessage.length() > 0)
                    errorMessage.append("\n-------------------------\n");
                errorMessage.append(getString(R.string.err_citizenid_wrong_l));
            }
        } else {
            AppUtils.clearInputError(citizenIdLayout);

            return true;
        }
        return false;
    }

    void checkCitizenIdAvailable(String citizenId, String hn) {
        // The callback keeps both the citizen id and the HN so the reply can continue with them.
        ApiRepository.getInstance().checkCitizenId(citizenId, new RegisterCitizenIdCallback(this, citizenId, hn));
    }

    void validateHn(String hn, StringBuilder errorMessage) {
        // The HN is optional. An empty value or a value passing AppUtils.isSevenDigits clears the
        // error, and only other non-empty values are rejected.
        if (TextUtils.isEmpty(hn) || AppUtils.isSevenDigits(hn)) {
            AppUtils.clearInputError(hnLayout);
        } else {
            AppUtils.setInputError(hnLayout, getString(R.string.err_hn_wrong));
            if (errorMessage != null) {
                if (errorMessage.length() > 0)
                    errorMessage.append("\n-------------------------\n");
                errorMessage.append(getString(R.string.err_hn_wrong_l));
            }
        }
    }

    void verifyCitizenHn(String citizenId, String hn) {
        // The callback constructor takes the HN before the citizen id, the reverse of
        // RegisterCitizenIdCallback's argument order.
        ApiRepository2.getInstance().checkMembershipAvailability(citizenId, hn, new CitizenHnAvailabilityCallback(this, hn, citizenId));
    }
}
