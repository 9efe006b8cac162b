/*
 * Profile editing screen backed by the latest Patient from SettingRepository, which is reloaded on
 * every onResume and copied into the form by populateFields. Once the stored citizen ID has a
 * verified level other than "Unverified", the name and citizen-ID inputs are hidden and
 * submitProfile sends only email and mobile; otherwise it also sends prefix and names. Every field
 * gets a focus listener, and validateAll runs all validators into one shared message builder. The
 * prefix adapter holds a modifiable list so selectPrefix can append a custom prefix, and
 * selectedPrefix remembers the last accepted one for PrefixSelectedListener and
 * CancelSpinnerListener.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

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

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.ProfileRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.EmailVerificationRequest;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;

public class EditProfileActivity extends AppCompatActivity {
    private TextView citizenIdLabel;
    /**
     * Input fields are package-visible, which lets the listener classes in this package reach
     * them.
     */
    ClearableEditText citizenIdField;
    private TextInputLayout citizenIdLayout;
    private TextView firstNameLabel;
    private TextInputLayout firstNameLayout;
    ClearableEditText firstNameField;
    private TextView midNameLabel;
    private TextInputLayout midNameLayout;
    ClearableEditText midNameField;
    private TextView lastNameLabel;
    private TextInputLayout lastNameLayout;
    ClearableEditText lastNameField;
    ClearableEditText emailField;
    private TextInputLayout emailLayout;
    ClearableEditText mobileField;
    private TextInputLayout mobileLayout;
    private LinearLayout nameLayout;
    /**
     * Progress dialog shown by submitProfile and dismissed in onPause; it is created in onCreate
     * before any use.
     */
    ProgressFragment loadingManager;

    private void bindContactViews() {
        mobileLayout = findViewById(R.id.til_mobile);
        mobileField = findViewById(R.id.txt_mobile);
        emailLayout = findViewById(R.id.til_email);
        emailField = findViewById(R.id.txt_email);

        mobileField.setOnFocusChangeListener(new ProfileFieldGFocusListener(this));
        emailField.setOnFocusChangeListener(new ProfileFieldHFocusListener(this));
    }

    private void bindNameViews() {
        nameLayout = findViewById(R.id.layout_name);
        prefixSpinner = findViewById(R.id.spn_prefix);
        firstNameLabel = findViewById(R.id.tv_first_name);
        firstNameLayout = findViewById(R.id.til_name);
        firstNameField = findViewById(R.id.txt_name);
        midNameLabel = findViewById(R.id.tv_mid_name);
        midNameLayout = findViewById(R.id.til_midname);
        midNameField = findViewById(R.id.txt_midname);
        lastNameLabel = findViewById(R.id.tv_last_name);
        lastNameField = findViewById(R.id.txt_lastname);
        lastNameLayout = findViewById(R.id.til_lastname);

        firstNameField.setOnFocusChangeListener(new EditProfileNameFocusListener(this));
        midNameField.setOnFocusChangeListener(new EditProfileEmailFocusListener(this));
        lastNameField.setOnFocusChangeListener(new EditProfilePhoneFocusListener(this));

        prefixSpinner.setOnItemSelectedListener(new PrefixSelectedListener(this));
    }

    private void updateCitizenIdVisibility() {
        // Verified name: the whole name block and the citizen-ID row are hidden, matching
        // submitProfile, which does not send those fields in this case.
        if (hasVerifiedName()) {
            nameLayout.setVisibility(View.GONE);
            firstNameLabel.setVisibility(View.GONE);
            midNameLabel.setVisibility(View.GONE);
            midNameLayout.setVisibility(View.GONE);
            lastNameLabel.setVisibility(View.GONE);
            lastNameLayout.setVisibility(View.GONE);
            citizenIdLabel.setVisibility(View.GONE);
            citizenIdLayout.setVisibility(View.GONE);
        } else {
            // Unverified: the citizen-ID field is overwritten with the Patient's own citizen ID,
            // replacing the value populateFields took from the user profile just before in
            // onResume.
            citizenIdField.setText(profile.getCitizenId());
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_edit_profile);
        }

        toolbar.setNavigationOnClickListener(new EditProfileCancelListener(this));
    }

    final boolean hasVerifiedName() {
        // True only when the profile has a citizen-ID entry whose verified level is anything other
        // than the exact string "Unverified"; a missing entry counts as unverified.
        return profile.getUserInfoObject().getCitizenId() != null ? !profile.getUserInfoObject().getCitizenId().getVerifiedLevel().equals("Unverified") : false;
    }

    final boolean hasVerifiedContact() {
        // Same rule as hasVerifiedName, applied to the mobile entry.
        return profile.getUserInfoObject().getMobile() != null ? !profile.getUserInfoObject().getMobile().getVerifiedLevel().equals("Unverified") : false;
    }

    /**
     * Latest stored profile, reloaded in onResume; it may be null, and both populateFields and the
     * visibility update skip that case.
     */
    Patient profile;

    private void populateFields() {
        if (profile != null) {
            UserProfile openidProfile = profile.getUserInfoObject();
            // selectPrefix may append the stored prefix as a custom item before returning its
            // index, so this call can change the adapter's contents.
            prefixSpinner.setSelection(selectPrefix(prefixSpinner, AppUtils.textOf(openidProfile.getInitial())));
            firstNameField.setText(AppUtils.textOf(openidProfile.getFirstName()));
            midNameField.setText(AppUtils.textOf(openidProfile.getMiddleName()));
            lastNameField.setText(AppUtils.textOf(openidProfile.getLastName()));

            citizenIdField.setText(AppUtils.textOf(openidProfile.getCitizenId()));
            mobileField.setText(AppUtils.textOf(openidProfile.getMobile()));
            emailField.setText(AppUtils.textOf(openidProfile.getEmail()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile_v2);
        // Created first because onPause calls dismissAllowingStateLoss() on it.
        loadingManager = ProgressFragment.newInstance();
        setupToolbar();
        bindNameViews();
        // Must follow bindNameViews, which looks up the prefixSpinner that this call gives an
        // adapter.
        setupPrefixSpinner();
        bindCitizenIdViews();
        bindContactViews();

        ScrollView scrollView = findViewById(R.id.scv_edit_profile);
        Button button = findViewById(R.id.btn_edit);
        button.setOnClickListener(new EditProfileClickListener(this));
        scrollView.setOnTouchListener(new EditProfileTouchListener(this));
    }

    /**
     * True between onResume and onPause; package-visible so other classes here can check whether
     * the screen is in the foreground.
     */
    boolean resumed;

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Hides the progress dialog whenever the screen leaves the foreground.
        loadingManager.dismissAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        // Reloaded on every resume, so changes saved while another screen was open appear on
        // return.
        profile = new SettingRepository(this).getLatest();
        populateFields();
        if (profile != null) {
            updateCitizenIdVisibility();
        }
    }

    Spinner prefixSpinner;
    ArrayAdapter<String> prefixAdapter;
    /**
     * Last accepted prefix, set by PrefixSelectedListener for list choices and by selectPrefix for
     * a custom one; CancelSpinnerListener uses it to restore the selection when the custom-prefix
     * dialog is cancelled.
     */
    String selectedPrefix;

    private void setupPrefixSpinner() {
        String[] prefixSources = getResources().getStringArray(R.array.prefix_array);
        // The array is copied into an ArrayList because the list from Arrays.asList is fixed-size;
        // the adapter's add and remove in selectPrefix would otherwise throw
        // UnsupportedOperationException.
        List<String> spinnerList = new ArrayList<>(Arrays.asList(prefixSources));
        prefixAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, spinnerList);
        prefixSpinner.setAdapter(prefixAdapter);
    }

    /**
     * Every field is checked even after a failure, so each shows its own error, and all messages
     * appear together in one dialog with a false result. The call order sets the message order:
     * names, citizen ID, mobile, email.
     */
    final boolean validateAll() {
        String firstName = firstNameField.getText().toString();
        String midName = midNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        String citizenId = citizenIdField.getText().toString();
        String mobile = mobileField.getText().toString();
        String email = emailField.getText().toString();

        StringBuilder sb = new StringBuilder();

        // validateFirstName runs first, while the builder is still empty, so its message needs no
        // leading separator.
        validateFirstName(firstName, sb);
        validateMidName(midName, sb);
        validateLastName(lastName, sb);

        validateCitizenId(citizenId, sb);

        validateMobile(mobile, sb);
        validateEmail(email, sb);

        if (!TextUtils.isEmpty(sb)) {
            AppUtils.showErrorDialog(this, sb.toString());
            return false;
        }

        return true;
    }

    final void submitProfileChange() {
        // profile must be non-null here, because both its user info JSON and its personal token
        // are read.
        EmailVerificationRequest request = new EmailVerificationRequest();
        // The email is parsed from the stored profile JSON as a UserProfile; the personal token
        // comes from the stored Patient.
        request.setEmail(AppUtils.textOf(ApiClient.createGson().fromJson(profile.getUserInfoJson(), UserProfile.class).getEmail()));
        request.setPersonalToken(profile.getPersonalToken());

        ApiRepository.getInstance().verifyEmail(request, new PendingVerificationCallback(this));
    }

    final void refreshProfileStatus() {
        // Requires a loaded profile, since its personal token is read directly; the reply is
        // handled by EditProfileLoadCallback.
        ApiRepository.getInstance().getProfile(profile.getPersonalToken(), new EditProfileLoadCallback(this));
    }

    private void bindCitizenIdViews() {
        citizenIdLabel = findViewById(R.id.tv_citizen_id);
        citizenIdLayout = findViewById(R.id.til_citizen_id);
        citizenIdField = findViewById(R.id.txt_citizen_id);

        citizenIdField.setOnFocusChangeListener(new ProfileFieldEFocusListener(this));
    }

    /**
     * Static forwarder that lets package code call the private validateCitizenId.
     */
    static void access$4400(EditProfileActivity activity, String data, StringBuilder out) {
        activity.validateCitizenId(data, out);
    }

    /**
     * Static forwarder that lets package code call the private submitProfile with a given Patient.
     */
    static void access$4500(EditProfileActivity activity, Patient profile) {
        activity.submitProfile(profile);
    }

    /**
     * Checks a required Thai first name and sets or clears the error on firstNameLayout. The field
     * error and the builder message use different strings: for an empty value, the field shows
     * err_fill_data while err_name_req is appended. With a null builder, only the field changes.
     */
    final void validateFirstName(String data, StringBuilder out) {
        if (TextUtils.isEmpty(data)) {
            AppUtils.setInputError(firstNameLayout, getString(R.string.err_fill_data));
            if (out != null) {
                out.append(getString(R.string.err_name_req));
            }
        } else if (!AppUtils.isThaiText(data)) {
            AppUtils.setInputError(firstNameLayout, getString(R.string.err_fill_thai));
            if (out != null) {
                if (out.length() > 0) {
                    out.append("\n-------------------------\n");
                }
                out.append(getString(R.string.err_name_not_thai));
            }
        } else {
            AppUtils.clearInputError(firstNameLayout);
        }
    }

    /**
     * Same rules as the first name: required, and must pass AppUtils.isThaiText. Messages are
     * appended after a separator when the builder already has text.
     */
    final void validateLastName(String data, StringBuilder out) {
        if (TextUtils.isEmpty(data)) {
            AppUtils.setInputError(lastNameLayout, getString(R.string.err_fill_data));
            if (out != null) {
                if (out.length() > 0) {
                    out.append("\n-------------------------\n");
                }
                out.append(getString(R.string.err_lname_req));
            }
        } else if (!AppUtils.isThaiText(data)) {
            AppUtils.setInputError(lastNameLayout, getString(R.string.err_fill_thai));
            if (out != null) {
                if (out.length() > 0) {
                    out.append("\n-------------------------\n");
                }
                out.append(getString(R.string.err_lname_not_thai));
            }
        } else {
            AppUtils.clearInputError(lastNameLayout);
        }
    }

    /**
     * The middle name is optional: empty text clears the error, and only non-empty text that fails
     * isThaiText is reported.
     */
    final void validateMidName(String data, StringBuilder out) {
        if (!TextUtils.isEmpty(data) && !AppUtils.isThaiText(data)) {
            AppUtils.setInputError(midNameLayout, getString(R.string.err_fill_thai));
            if (out != null) {
                if (out.length() > 0) {
                    out.append("\n-------------------------\n");
                }
                out.append(getString(R.string.err_mname_not_thai));
            }
        } else {
            AppUtils.clearInputError(midNameLayout);
        }
    }

    /**
     * Unlike the name checks, there is no separate empty branch; the outcome depends only on
     * AppUtils.isPhoneNumber.
     */
    final void validateMobile(String data, StringBuilder out) {
        if (!AppUtils.isPhoneNumber(data)) {
            AppUtils.setInputError(mobileLayout, getString(R.string.err_mobile_wrong));
            if (out != null) {
                if (out.length() > 0) {
                    out.append("\n-------------------------\n");
                }
                out.append(getString(R.string.err_mobile_wrong_l));
            }
        } else {
            AppUtils.clearInputError(mobileLayout);
        }
    }

    /**
     * Email is optional: empty text passes, and only non-empty text rejected by isValidEmail is
     * reported.
     */
    final void validateEmail(String data, StringBuilder out) {
        if (!TextUtils.isEmpty(data) && !AppUtils.isValidEmail(data)) {
            AppUtils.setInputError(emailLayout, getString(R.string.err_email_wrong));
            if (out != null) {
                if (out.length() > 0) {
                    out.append("\n-------------------------\n");
                }
                out.append(getString(R.string.err_email_wrong_l));
            }
        } else {
            AppUtils.clearInputError(emailLayout);
        }
    }

    /**
     * Required field with two failures: empty text gives the fill-data error, while non-empty text
     * rejected by isValidCitizenId gives the format error.
     */
    private void validateCitizenId(String data, StringBuilder out) {
        if (TextUtils.isEmpty(data)) {
            AppUtils.setInputError(citizenIdLayout, getString(R.string.err_fill_data));
            if (out != null) {
                if (out.length() > 0) {
                    out.append("\n-------------------------\n");
                }
                out.append(getString(R.string.err_citizenid_fill_data_l));
            }
        } else if (!AppUtils.isValidCitizenId(data)) {
            AppUtils.setInputError(citizenIdLayout, getString(R.string.citizenErrorFormat));
            if (out != null) {
                if (out.length() > 0) {
                    out.append("\n-------------------------\n");
                }
                out.append(getString(R.string.err_citizenid_wrong_l));
            }
        } else {
            AppUtils.clearInputError(citizenIdLayout);
        }
    }

    /**
     * Shows the progress dialog, writes the form values into the given Patient in place, and
     * builds a matching ProfileRequest keyed by its personal token; the reply goes to
     * EditProfileUpdateCallback.
     */
    private void submitProfile(Patient profile) {
        loadingManager.showDialog(this);
        ProfileRequest request;

        // Verified name: only email and mobile are changed, so the verified name data is left
        // untouched.
        if (hasVerifiedName()) {
            profile.setEmail(emailField.getText().toString());
            profile.setMobile(mobileField.getText().toString());

            request = new ProfileRequest(profile.getPersonalToken());
            request.setEmail(emailField.getText().toString());
            request.setMobile(mobileField.getText().toString());
            request.setPersonalToken(profile.getPersonalToken());
        } else {
            // Unverified: the user id from AppPreferences, the selected prefix item and all three
            // names are written as well. getSelectedItem must not be null here, so the spinner
            // needs an adapter with items.
            profile.setUserId(AppPreferences.getInstance().getUserId());
            profile.setInitial(prefixSpinner.getSelectedItem().toString());
            profile.setFirstname(firstNameField.getText().toString());
            profile.setMiddleName(midNameField.getText().toString());
            profile.setLastname(lastNameField.getText().toString());
            profile.setEmail(emailField.getText().toString());
            profile.setMobile(mobileField.getText().toString());

            request = new ProfileRequest(profile.getPersonalToken());
            request.setInitial(prefixSpinner.getSelectedItem().toString());
            request.setFirstName(firstNameField.getText().toString());
            request.setMiddleName(midNameField.getText().toString());
            request.setLastName(lastNameField.getText().toString());
            request.setEmail(emailField.getText().toString());
            request.setMobile(mobileField.getText().toString());
            request.setPersonalToken(profile.getPersonalToken());
        }

        ApiRepository.getInstance().updateProfile(request, new EditProfileUpdateCallback(this));
    }

    // Returns the spinner index of the prefix, adding it as a custom item when it is not in the list.
    private int selectPrefix(Spinner prefixSpinner, String prefix) {
        // An empty or null prefix gives index 0. The scan does not stop at a match, so with
        // duplicates the last matching index wins.
        if (!TextUtils.isEmpty(prefix)) {
            int itemPrefixIndex = 0;
            boolean itemPrefixFound = false;

            for (int i = 0; i < prefixSpinner.getCount(); i++) {
                if (prefixSpinner.getItemAtPosition(i).equals(prefix)) {
                    itemPrefixFound = true;
                    itemPrefixIndex = i;
                }
            }

            // Example: if the adapter holds 7 items, the item at index 6 is removed and the new
            // prefix is appended at index 6. With 6 items nothing is removed and the new prefix
            // also lands at index 6, so only one extra item past the first six is kept.
            if (!itemPrefixFound) {
                selectedPrefix = prefix;
                if (prefixAdapter.getCount() > 6) {
                    String removingItem = prefixAdapter.getItem(6);
                    prefixAdapter.remove(removingItem);
                }
                prefixAdapter.add(selectedPrefix);
                return AppUtils.indexOfSpinnerItem(this.prefixSpinner, selectedPrefix);
            } else {
                return itemPrefixIndex;
            }
        }

        return 0;
    }

    /**
     * Sends the whole Patient through ApiRepository2.editMembership; the reply is handled by
     * EditProfileEmptyCallback.
     */
    void saveProfile(final Patient profile) {
        ApiRepository2.getInstance().editMembership(profile, new EditProfileEmptyCallback(this));
    }
}
