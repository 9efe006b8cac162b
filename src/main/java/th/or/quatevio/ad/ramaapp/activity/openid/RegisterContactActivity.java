/*
 * Contact-details step of registration, and the point where the account is actually created.
 * Mobile and email are validated into one error message. saveContact copies them into
 * RegisterFlow's registration and builds a PersonalInfoRequest from every collected field, then
 * sends it through registerUser with ContactRegistrationCallback. verifyService takes a login
 * response and either fetches the profile with RegisterContactCallback or shows a service-error
 * dialog.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.PersonalInfoRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class RegisterContactActivity extends AppCompatActivity {
    ProgressFragment presenter;
    ClearableEditText mobileInput;
    TextInputLayout emailLayout;
    private TextInputLayout mobileLayout;
    ProgressBar emailProgress;
    ClearableEditText emailInput;
    Button nextButton;

    private void initViews() {

        presenter = ProgressFragment.newInstance();
        ScrollView mainScrollView = findViewById(R.id.scv_register_option);
        mobileLayout = findViewById(R.id.til_mobile);
        mobileInput = findViewById(R.id.txt_mobile);
        emailLayout = findViewById(R.id.til_email);
        emailInput = findViewById(R.id.txt_email);
        emailProgress = findViewById(R.id.pgb_email);
        nextButton = findViewById(R.id.btn_next);
        mobileInput.setOnFocusChangeListener(new RegisterContactFocusListener(this));
        emailInput.setOnFocusChangeListener(new ContactFocusCheckListener(this));
        nextButton.setOnClickListener(new RegisterContactSubmitListener(this));
        mainScrollView.setOnTouchListener(new RegisterContactTouchListener(this));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_register);
        }
        toolbar.setNavigationOnClickListener(new RegisterContactCloseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_contact);
        initToolbar();
        initViews();
        // Values saved earlier in the flow's registration are filled back into both inputs.
        if(RegisterFlow.getInstance().getRegistration() != null) {
            emailInput.setText(RegisterFlow.getInstance().getRegistration().getEmail());
            mobileInput.setText(RegisterFlow.getInstance().getRegistration().getMobile());
        }
    }

    /**
     * Unlike email, the mobile has no empty-value exemption; acceptance rests only on
     * AppUtils.isPhoneNumber. It returns nothing, so callers learn of failure only through the
     * builder or the field error.
     */
    void validateMobile(String mobile, StringBuilder errorMessage) {
        if (AppUtils.isPhoneNumber(mobile) ) {
            AppUtils.clearInputError(mobileLayout);
            return ;
        }
        AppUtils.setInputError(mobileLayout, getString(R.string.err_mobile_wrong));
        if (errorMessage != null) {
            if(errorMessage.length() > 0)
                errorMessage.append("\n-------------------------\n");
            errorMessage.append(getString(R.string.err_mobile_wrong_l));
        }

        return ;
    }

    /**
     * The email is optional. An empty value passes, and a non-empty value must satisfy
     * AppUtils.isValidEmail.
     */
    boolean validateEmail(String email, StringBuilder errorMessage) {
        if (!TextUtils.isEmpty(email) && !AppUtils.isValidEmail(email)) {
            AppUtils.setInputError(emailLayout, getString(R.string.err_email_wrong));
            if (errorMessage != null) {
                if(errorMessage.length() > 0)
                    errorMessage.append("\n-------------------------\n");
                errorMessage.append(getString(R.string.err_email_wrong_l));
            }

            return false;
        }
        AppUtils.clearInputError(emailLayout);
        return true;
    }

    void saveContact(String mobile, String email) {

        // The registration must be non-null here. Unlike onCreate, saveContact does not check it.
        RegisterFlow.getInstance().getRegistration().setMobile(mobile);
        RegisterFlow.getInstance().getRegistration().setEmail(email);
        PersonalInfoRequest info = new PersonalInfoRequest();
        // The date of birth is sent only when a birth year was stored. Otherwise the request goes
        // out without it.
        if(!TextUtils.isEmpty(RegisterFlow.getInstance().getRegistration().getBirthYear())) {
            // Buddhist-era year to Gregorian year
            int year_en = Integer.parseInt(RegisterFlow.getInstance().getRegistration().getBirthYear()) - 543;
            // SimpleDateFormat is lenient by default. An out-of-range day, such as 31 in a 30-day
            // month, rolls into the next month instead of failing to parse.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // The day is padded to two digits, and the month key is mapped through
            // getMonthValueByKey to build "dd/MM/yyyy".
            String stringBirthday = AppUtils.padTwoDigits(RegisterFlow.getInstance().getRegistration().getBirthDay())
                    + "/" + AppUtils.getMonthValueByKey(this, RegisterFlow.getInstance().getRegistration().getBirthMonth()) + "/" + year_en;
            Date birthday = null;
            try {
                birthday = dateFormat.parse(stringBirthday);
                info.setDateOfBirth(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        info.setCitizenId(RegisterFlow.getInstance().getRegistration().getCitizenId());
        info.setLastName(RegisterFlow.getInstance().getRegistration().getSurname());
        info.setNationality(RegisterFlow.getInstance().getRegistration().getNationality());
        info.setFirstName(RegisterFlow.getInstance().getRegistration().getFirstName());
        // The status is always sent as the fixed value 1.
        info.setStatus(1);
        info.setInitial(RegisterFlow.getInstance().getRegistration().getPrefix());
        info.setGender(RegisterFlow.getInstance().getRegistration().getGender());
        info.setHn(RegisterFlow.getInstance().getRegistration().getHn());
        info.setEmail(email);
        info.setMobile(mobile);
        info.setAddress(RegisterFlow.getInstance().getRegistration().getAddress());
        info.setUserName(RegisterFlow.getInstance().getRegistration().getUsername());
        info.setPassword(RegisterFlow.getInstance().getRegistration().getPassword());
        // The request is sent with ContactRegistrationCallback, which receives the result.
        ApiRepository.getInstance().registerUser(info, new ContactRegistrationCallback(this));
    }

    /**
     * Both validators always run, so mobile and email errors are gathered into one dialog. The
     * result is true only if neither appended text.
     */
    boolean validateAll(String mobile, String email) {
        StringBuilder errorMessage = new StringBuilder();
        validateMobile(mobile, errorMessage);
        validateEmail(email,  errorMessage);
        if (!TextUtils.isEmpty(errorMessage)) {
            AppUtils.showErrorDialog(this, errorMessage.toString());
            return false;
        } else
            return true;
    }

    void verifyService(final LoginResponse data) {
        // A null login response stops here with an error dialog tagged "MSG_DIALOG". Progress is
        // hidden only on this path; on the other path it stays up while getProfile runs.
        if(data != null) {
            // The login response's personal token is used for the profile request, and the whole
            // response is passed to RegisterContactCallback.
            ApiRepository.getInstance().getProfile(data.getPersonalToken(), new RegisterContactCallback(this, data));
        } else {
            presenter.dismiss();
            final BaseDialog cd = BaseDialog.newInstance();
            cd.setTitleRes(R.string.title_error);
            cd.setMessage("พบปัญหาที่ Service");
            cd.setPositiveButtonRes(R.string.text_ok);
            cd.show(this, "MSG_DIALOG");
        }
    }
}
