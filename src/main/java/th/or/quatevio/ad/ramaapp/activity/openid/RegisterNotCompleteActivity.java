/*
 * Collects identity details for a registration that needs further verification, prefills them from
 * the RegisterFlow singleton, and submits them through ApiRepository. An is_verify_parent extra
 * picks the mode. Parent mode shows required mother and father name fields; otherwise the screen
 * shows a laser code field and day, month and Buddhist-era year spinners. validateInputs runs
 * every field validator into one shared StringBuilder and shows the collected messages in one
 * dialog, and processVerification picks an API call by mode and RegisterFlow step. Several
 * package-visible methods start follow-up lookups, and onResult acts on a dialog tagged
 * INQUEUE_DIALOG according to the step.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDateTime;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.PersonalInfoRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.VerifiedInfo;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.IdentityVerificationRequest;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class RegisterNotCompleteActivity extends AppCompatActivity implements BaseDialog.ResultListener {
    TextInputLayout citizenIdLayout;
    private TextInputLayout hnLayout;

    private TextInputLayout laserCodeLayout;
    private TextInputLayout motherNameLayout;
    private TextInputLayout fatherNameLayout;

    private TextInputLayout nameLayout;
    private TextInputLayout lastNameLayout;
    ClearableEditText nameInput;
    ClearableEditText lastNameInput;

    ClearableEditText citizenIdInput;
    ClearableEditText hnInput;
    ClearableEditText laserCodeInput;
    ClearableEditText motherNameInput;
    ClearableEditText fatherNameInput;

    Spinner prefixSpinner;
    Spinner daySpinner;
    Spinner monthSpinner;
    Spinner yearSpinner;

    ProgressFragment progressHelper;

    String selectedPrefix;

    ArrayAdapter<String> prefixAdapter;

    /**
     * onResult acts only on a dialog result that carries this tag.
     */
    private final String DIALOG_TAG = "INQUEUE_DIALOG";

    /**
     * Set once in onCreate from the intent extra and false when the extra or the extras bundle is
     * absent. It decides which views are bound and which validators and API calls are used; the
     * views of the mode not chosen are never looked up and stay null.
     */
    boolean isVerifyParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_citizen_not_complete);
        if (getIntent().getExtras() != null)
            isVerifyParent = getIntent().getExtras().getBoolean("is_verify_parent", false);
        progressHelper = ProgressFragment.newInstance();
        setupToolbar();
        // initNameViews must run before setupPrefixSpinner, because the spinner that receives the
        // adapter is found there.
        initNameViews();
        setupPrefixSpinner();
        initCitizenViews();
        // Only one mode's views are bound here. Later code reads laserCodeInput and the date
        // spinners only outside parent mode, and the parent-name inputs only inside it.
        if (isVerifyParent) {
            initParentViews();
        } else {
            initLaserCodeViews();
            initBirthDateSpinners();
        }
        ScrollView scrollView = findViewById(R.id.scv_register_not_complete);
        Button submitButton = findViewById(R.id.btn_submit);
        TextView contactUs = findViewById(R.id.tv_contact_us);
        TextView cancel = findViewById(R.id.tv_cancel);

        nameInput.setText(RegisterFlow.getInstance().getRegistration().getFirstName());
        lastNameInput.setText(RegisterFlow.getInstance().getRegistration().getLastName());
        citizenIdInput.setText(RegisterFlow.getInstance().getRegistration().getCitizenId());
        hnInput.setText(RegisterFlow.getInstance().getRegistration().getHn());
        if (isVerifyParent) {
            motherNameInput.setText(RegisterFlow.getInstance().getRegistration().getMotherName());
            fatherNameInput.setText(RegisterFlow.getInstance().getRegistration().getFatherName());
        } else {
            laserCodeInput.setText(RegisterFlow.getInstance().getRegistration().getLaserCode());
            // A missing birth year leaves 0, so the year spinner is searched for the text "0". A
            // stored year that is not a number makes Integer.parseInt throw NumberFormatException.
            int birthYear = 0;
            if (RegisterFlow.getInstance().getRegistration().getBirthYear() != null)
                birthYear = Integer.parseInt(RegisterFlow.getInstance().getRegistration().getBirthYear());
            daySpinner.setSelection(AppUtils.indexOfSpinnerItem(daySpinner,
                    RegisterFlow.getInstance().getRegistration().getBirthDay()));
            monthSpinner.setSelection(AppUtils.indexOfSpinnerItem(monthSpinner,
                    RegisterFlow.getInstance().getRegistration().getBirthMonth()));

            yearSpinner.setSelection(AppUtils.indexOfSpinnerItem(yearSpinner, Integer.toString(birthYear)));
            // The stored prefix is restored only outside parent mode; in parent mode the spinner
            // keeps the selection it starts with.
            prefixSpinner.setSelection(selectPrefix(prefixSpinner, RegisterFlow.getInstance().getRegistration().getPrefix()));
        }
        contactUs.setOnClickListener(new ContactStaffClickListener(this));
        cancel.setOnClickListener(new NotCompleteHomeClickListener(this));
        submitButton.setOnClickListener(new NotCompleteSubmitListener(this));
        scrollView.setOnTouchListener(new NotCompleteTouchListener(this));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Unlike the name screen, the up arrow is enabled at every step here, and only the
            // title depends on step 2.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (RegisterFlow.getInstance().getStep() == 2)
                getSupportActionBar().setTitle(R.string.title_change_pass_step4);
            else
                getSupportActionBar().setTitle(R.string.title_verify);
        }
        toolbar.setNavigationOnClickListener(new RegisterBackListener(this));
    }


    private void initNameViews() {
        prefixSpinner = findViewById(R.id.spn_prefix);
        nameInput = findViewById(R.id.txt_name);
        lastNameInput = findViewById(R.id.txt_lastname);
        nameLayout = findViewById(R.id.til_name);
        lastNameLayout = findViewById(R.id.til_lastname);
        nameInput.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
        lastNameInput.setOnFocusChangeListener(new RegisterConfirmFocusListener(this));
        prefixSpinner.setOnItemSelectedListener(new NotCompletePrefixSpinnerListener(this));
    }

    private void initCitizenViews() {
        citizenIdLayout = findViewById(R.id.til_citizen_id);
        hnLayout = findViewById(R.id.til_hn);
        citizenIdInput = findViewById(R.id.txt_citizen_id);
        hnInput = findViewById(R.id.txt_hn);
        TextView sampleHnView = findViewById(R.id.tv_sample_hn);
        LinearLayout hnContainer = findViewById(R.id.layout_hn);
        // At step 2 both the HN input layout and its surrounding container are hidden.
        if (RegisterFlow.getInstance().getStep() == 2) {
            hnLayout.setVisibility(View.GONE);
            hnContainer.setVisibility(View.GONE);
        }
        sampleHnView.setOnClickListener(new HnHintClickListener(this));
        citizenIdInput.setOnFocusChangeListener(new RegisterNotCompleteFocusListener(this));
        hnInput.setOnFocusChangeListener(new RegisterNotCompleteHnFocusListener(this));
    }

    private void initBirthDateSpinners() {
        daySpinner = findViewById(R.id.spn_day);
        monthSpinner = findViewById(R.id.spn_month);
        yearSpinner = findViewById(R.id.spn_year);
        initDaySpinner();
        initMonthSpinner();
        initYearSpinner();
    }

    private void initParentViews() {
        LinearLayout parentContainer = findViewById(R.id.layout_parent);
        parentContainer.setVisibility(View.VISIBLE);
        fatherNameLayout = findViewById(R.id.til_father_name);
        motherNameLayout = findViewById(R.id.til_mother_name);
        fatherNameInput = findViewById(R.id.txt_father_name);
        motherNameInput = findViewById(R.id.txt_mother_name);
        fatherNameInput.setOnFocusChangeListener(new RegisterNotCompleteLastNameFocusListener(this));
        motherNameInput.setOnFocusChangeListener(new RegisterFocusListener(this));

    }

    private void initLaserCodeViews() {
        LinearLayout laserCodeContainer = findViewById(R.id.layout_laser);
        laserCodeContainer.setVisibility(View.VISIBLE);
        laserCodeLayout = findViewById(R.id.til_laser_code);
        laserCodeInput = findViewById(R.id.txt_laser_code);
        laserCodeInput.setOnFocusChangeListener(new LaserCodeFocusListener(this));
    }



    final void validateName(String name, StringBuilder buffer) {
        if (TextUtils.isEmpty(name)) {
            AppUtils.setInputError(nameLayout, getString(R.string.err_fill_data));
            if (buffer != null) {
                buffer.append(getString(R.string.err_name_req));
            }
        } else if (!AppUtils.isThaiText(name)) {
            AppUtils.setInputError(nameLayout, getString(R.string.err_fill_thai));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.err_name_not_thai));
            }
        } else {
            AppUtils.clearInputError(nameLayout);
        }
    }

    final void validateLastName(String lastName, StringBuilder buffer) {
        if (TextUtils.isEmpty(lastName)) {
            AppUtils.setInputError(lastNameLayout, getString(R.string.err_fill_data));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.err_lname_req));
            }
        } else if (!AppUtils.isThaiText(lastName)) {
            AppUtils.setInputError(lastNameLayout, getString(R.string.err_fill_thai));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.err_lname_not_thai));
            }
        } else {
            AppUtils.clearInputError(lastNameLayout);
        }
    }

    /**
     * In parent mode both parent names are required and must pass isThaiText; each check appends a
     * separator first when the buffer already holds text.
     */
    final void validateMotherName(String motherName, StringBuilder buffer) {
        if (TextUtils.isEmpty(motherName)) {
            AppUtils.setInputError(motherNameLayout, getString(R.string.err_fill_data));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.err_mother_name_req));
            }
        } else if (!AppUtils.isThaiText(motherName)) {
            AppUtils.setInputError(motherNameLayout, getString(R.string.err_mother_name_not_thai));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.mother_fname_hint));
            }
        } else {
            AppUtils.clearInputError(motherNameLayout);
        }
    }

    /**
     * Same rules as validateMotherName, applied to the father name layout.
     */
    final void validateFatherName(String fatherName, StringBuilder buffer) {
        if (TextUtils.isEmpty(fatherName)) {
            AppUtils.setInputError(fatherNameLayout, getString(R.string.err_fill_data));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.err_father_name_req));
            }
        } else if (!AppUtils.isThaiText(fatherName)) {
            AppUtils.setInputError(fatherNameLayout, getString(R.string.err_father_name_not_thai));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.father_fname_hint));
            }
        } else {
            AppUtils.clearInputError(fatherNameLayout);
        }
    }

    /**
     * Position 0 is the "--" placeholder, followed by "01" to "31", giving 32 entries.
     */
    private void initDaySpinner() {
        List<String> dayList = new ArrayList<>();
        dayList.add("--");
        for (int i = 1; i <= 31; i++) {
            dayList.add(String.format(Locale.getDefault(), "%02d", i));
        }
        ArrayAdapter<String> dayAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, dayList);
        daySpinner.setAdapter(dayAdapter);
    }

    private void initMonthSpinner() {
        ArrayList<String> monthList = new ArrayList<>(Arrays.asList(getResources().
                getStringArray(R.array.months_long_keys)));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_layout, monthList);
        monthSpinner.setAdapter(adapter);
    }

    /**
     * Years are Buddhist era, with 543 added to the Gregorian year. The list starts with "--" and
     * then counts down over 120 years, so a Gregorian year Y gives Y+543 at position 1 and Y+424
     * at position 120.
     */
    private void initYearSpinner() {
        List<String> yearList = new ArrayList<>();
        int currentYear = LocalDateTime.now().getYear() + 543;
        yearList.add("--");
        for (int i = 1; i <= 120; i++) {
            yearList.add(String.valueOf(currentYear));
            currentYear--;
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, yearList);
        yearSpinner.setAdapter(yearAdapter);
    }

    /**
     * The resource array is copied into an ArrayList because selectPrefix adds and removes adapter
     * entries, which a fixed-size Arrays.asList list would reject.
     */
    private void setupPrefixSpinner() {
        ArrayList<String> prefixList = new ArrayList<>(Arrays.asList(getResources().
                getStringArray(R.array.prefix_array)));
        prefixAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, prefixList);
        prefixSpinner.setAdapter(prefixAdapter);
    }

    /**
     * Validators run in form order, so the dialog lists messages in that order. Name, last name,
     * citizen ID and HN are checked in both modes, then either the parent names or the laser code
     * and year. Every validator runs, so each field's inline state is refreshed even after an
     * earlier failure.
     */
    final boolean validateInputs() {
        String name = nameInput.getText().toString();
        String lastName = lastNameInput.getText().toString();
        String citizenId = citizenIdInput.getText().toString();
        String hn = hnInput.getText().toString();
        StringBuilder buffer = new StringBuilder();
        validateName(name, buffer);
        validateLastName(lastName, buffer);
        validateCitizenId(citizenId, buffer);
        validateHn(hn, buffer);
        if (isVerifyParent) {
            String motherName = motherNameInput.getText().toString();
            String fatherName = fatherNameInput.getText().toString();
            validateMotherName(motherName, buffer);
            validateFatherName(fatherName, buffer);
        } else {
            String laserCode = laserCodeInput.getText().toString();
            // yearSpinner is bound only outside parent mode, which is why this read sits in this
            // branch.
            String birthYear = yearSpinner.getSelectedItem().toString();
            validateLaserCode(laserCode, buffer);
            validateYear(birthYear, buffer);
        }
        if (!TextUtils.isEmpty(buffer)) {
            AppUtils.showErrorDialog(this, buffer.toString());
            return false;
        }
        return true;
    }

    /**
     * Each of these three helpers forwards the request to one ApiRepository call with a callback
     * constructed around this activity; verifyLaserCode, for example, calls
     * verifyRegistrationCitizenIdV2.
     */
    private void verifyIdentityRequest(IdentityVerificationRequest request) {
        ApiRepository.getInstance().verifyCitizenIdV1(request, new RegisterNotCompleteSubmitCallback(this));
    }

    private void verifyParentInfo(IdentityVerificationRequest request) {
        ApiRepository.getInstance().verifyRegistrationCitizenIdV1(request, new NotCompleteRegisterCallback(this));
    }

    private void verifyLaserCode(IdentityVerificationRequest request) {
        ApiRepository.getInstance().verifyRegistrationCitizenIdV2(request, new NotCompleteResponseCallback(this));
    }

    /**
     * In parent mode, step 1 sends verifyRegistrationCitizenIdV2 and any other step sends
     * verifyRegistrationCitizenIdV1. Otherwise step 1 sends verifyCitizenIdV2, step 0 sends
     * verifyCitizenIdV1, and any other step sends requestLaserCode. Both step 1 paths need the
     * personal token set first.
     */
    void processVerification(IdentityVerificationRequest request) {
        if (isVerifyParent) {
            if (RegisterFlow.getInstance().getStep() == 1) {
                request.setPersonalToken(RegisterFlow.getInstance().getUser().getPersonalToken());
                verifyLaserCode(request);
            } else {
                verifyParentInfo(request);
            }
        } else if (RegisterFlow.getInstance().getStep() == 1) {
            request.setPersonalToken(RegisterFlow.getInstance().getUser().getPersonalToken());
            submitVerification(request);
        } else if (RegisterFlow.getInstance().getStep() == 0) {
            verifyIdentityRequest(request);
        } else {
            // Outside parent mode, steps other than 0 and 1 do not send the incoming request. They
            // build a PersonalInfoRequest from the on-screen fields and the stored reference id
            // instead.
            PersonalInfoRequest personalInfo = new PersonalInfoRequest();
            personalInfo.setFirstName(nameInput.getText().toString());
            personalInfo.setLastName(lastNameInput.getText().toString());
            personalInfo.setCitizenId(citizenIdInput.getText().toString());
            personalInfo.setLaserCode(laserCodeInput.getText().toString());
            // Buddhist-era year converted to Gregorian, followed by the month and day parts
            personalInfo.setDateOfBirth(Integer.parseInt(yearSpinner.getSelectedItem().toString()) - 543
                    + AppUtils.getMonthValueAt(this, monthSpinner.getSelectedItemPosition())
                    + AppUtils.padTwoDigits(daySpinner.getSelectedItem().toString()));
            personalInfo.setTransactionId(RegisterFlow.getInstance().getRegistration().getReferenceId());
            submitNewRegistration(personalInfo);
        }
    }

    /**
     * The citizen ID is required and must pass AppUtils.isValidCitizenId; empty input gets its own
     * message and skips the format check.
     */
    final void validateCitizenId(String citizenId, StringBuilder buffer) {
        if (TextUtils.isEmpty(citizenId)) {
            AppUtils.setInputError(citizenIdLayout, getString(R.string.err_fill_data));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.err_citizenid_fill_data_l));
            }

        } else if (!AppUtils.isValidCitizenId(citizenId)) {
            AppUtils.setInputError(citizenIdLayout, getString(R.string.citizenErrorFormat));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.err_citizenid_wrong_l));
            }
        } else {
            AppUtils.clearInputError(citizenIdLayout);
        }
    }

    /**
     * The laser code is only checked for presence; its format is not examined here.
     */
    final void validateLaserCode(String laserCode, StringBuilder buffer) {
        if (TextUtils.isEmpty(laserCode)) {
            AppUtils.setInputError(laserCodeLayout, getString(R.string.err_fill_data));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.err_laser_code_fill_data_l));
            }
        } else {
            AppUtils.clearInputError(laserCodeLayout);
        }
    }

    /**
     * Spinners have no TextInputLayout, so the error is shown by switching the background to
     * spinner_bg_wrong and cleared by restoring spinner_bg. Only the "--" placeholder fails; day
     * and month selections are not checked.
     */
    private void validateYear(String year, StringBuilder buffer) {
        if (year.equals("--")) {
            yearSpinner.setBackgroundResource(R.drawable.spinner_bg_wrong);
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.err_year_fill_data_l));
            }

        } else {
            yearSpinner.setBackgroundResource(R.drawable.spinner_bg);

        }
    }

    /**
     * HN is optional; non-empty text must pass AppUtils.isSevenDigits.
     */
    final void validateHn(String hn, StringBuilder buffer) {
        if (!TextUtils.isEmpty(hn) && !AppUtils.isSevenDigits(hn)) {
            AppUtils.setInputError(hnLayout, getString(R.string.err_hn_wrong));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.err_hn_wrong_l));
            }
        } else {
            AppUtils.clearInputError(hnLayout);
        }
    }

    /**
     * Same lookup as on the name screen. It returns 0 for an empty prefix and the last matching
     * position when the prefix is found. Otherwise it drops the entry at position 6 when more than
     * six are present, appends the prefix, and returns the appended entry's position.
     */
    private int selectPrefix(Spinner spinner, String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return 0;
        }
        boolean found = false;
        int foundIndex = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(prefix)) {
                foundIndex = i;
                found = true;
            }
        }
        if (!found) {
            selectedPrefix = prefix;

            if (prefixAdapter.getCount() > 6) {
                String temp = prefixAdapter.getItem(6);
                prefixAdapter.remove(temp);
            }
            prefixAdapter.add(selectedPrefix);
        } else {
            return foundIndex;
        }
        return AppUtils.indexOfSpinnerItem(prefixSpinner, selectedPrefix);

    }

    private void submitNewRegistration(PersonalInfoRequest request) {
        ApiRepository.getInstance().requestLaserCode(request, new NotCompleteLaserCallback(this));
    }

    private void submitVerification(IdentityVerificationRequest verificationRequest) {
        ApiRepository.getInstance().verifyCitizenIdV2(verificationRequest, new RegisterNotCompleteRetryCallback(this));
    }

    /**
     * Requests the profile for rootUserId; the id and the verified info are also passed to the
     * callback's constructor.
     */
    void lookupAccount(String rootUserId, VerifiedInfo info) {
        ApiRepository.getInstance().getProfile(rootUserId, new RegisterCompleteCallback(this,
                rootUserId, info));
    }

    /**
     * Only sourceSystem goes to checkCitizenId; userId and the verification request are given to
     * the callback alone.
     */
    final void lookupRecord(String sourceSystem, String userId, IdentityVerificationRequest
            verificationRequest) {
        ApiRepository.getInstance().checkCitizenId(sourceSystem, new RegisterNotCompleteCallback
                (this, sourceSystem, userId, verificationRequest));
    }

    /**
     * Goes through ApiRepository2 rather than ApiRepository, passing both the source system and
     * the root id to checkMembershipAvailability and the request only to the callback.
     */
    void fetchRecord(String sourceSystem, String rootId, IdentityVerificationRequest
            verificationRequest) {
        ApiRepository2.getInstance().checkMembershipAvailability(sourceSystem, rootId, new NotCompleteAvailabilityCallback(this, verificationRequest));

    }

    /**
     * Acts only on RESULT_OK from the INQUEUE_DIALOG tag. At step 1 the target class is read from
     * RegisterFlow while the Intent is built, before reset() runs, and the activity starts with
     * NEW_TASK and CLEAR_TOP flags. At step 0 the username screen opens, and other steps do
     * nothing. It returns false in every case.
     */
    @Override
    public boolean onResult(String requestTag, int result, Bundle arguments) {
        if (result == Activity.RESULT_OK && DIALOG_TAG.equals(requestTag)) {
            if (RegisterFlow.getInstance().getStep() == 1) {
                Intent changePassCitizen = new Intent(RegisterNotCompleteActivity.this,
                        RegisterFlow.getInstance().getTargetClass());
                changePassCitizen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                RegisterFlow.getInstance().reset();
                startActivity(changePassCitizen);

            } else if (RegisterFlow.getInstance().getStep() == 0) {
                startActivity(new Intent(RegisterNotCompleteActivity.this, RegisterUsernameActivity.class));

            }
        }
        return false;
    }
}
