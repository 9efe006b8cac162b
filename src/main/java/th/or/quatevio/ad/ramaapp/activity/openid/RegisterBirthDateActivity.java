/*
 * Birth-date step of the registration flow. It shows day, month and year spinners and uses the
 * RegisterFlow step to choose the toolbar title. The next button is handled by
 * RegisterBirthDateSubmitListener, which can call isBirthDateValid and fetchYearData.
 * fetchYearData sends a profile lookup whose reply goes to BirthDateVerifyCallback. When a dialog
 * tagged "MSG_DIALOG" is confirmed, onResult either returns to the flow's target class or
 * continues to the username step.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDateTime;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.VerifiedInfo;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class RegisterBirthDateActivity extends AppCompatActivity implements BaseDialog.ResultListener {
    ProgressFragment presenter;
    Spinner daySpinner, monthSpinner, yearSpinner;

    /**
     * Only the year spinner is checked. Day and month may still be "--" and pass. It returns false
     * after showing the collected message when the year is unset.
     */
    final boolean isBirthDateValid() {
        StringBuilder errorMessage = new StringBuilder();
        String yearResult = yearSpinner.getSelectedItem().toString();
        validateYear(yearResult, errorMessage);
        // TextUtils.isEmpty takes a CharSequence, so the builder is tested directly. Empty means
        // no validator appended anything.
        if (!TextUtils.isEmpty(errorMessage)) {
            AppUtils.showErrorDialog(this, errorMessage.toString());
            return false;
        } else
            return true;
    }

    /**
     * The spinner fields are assigned here, so the populate methods must not run before this.
     */
    private void initViews() {
        presenter = ProgressFragment.newInstance();
        ScrollView mainScrollView = findViewById(R.id.scv_register_birthday);
        daySpinner = findViewById(R.id.spn_day);
        monthSpinner = findViewById(R.id.spn_month);
        yearSpinner = findViewById(R.id.spn_year);
        Button nextButton = findViewById(R.id.btn_next);


        nextButton.setOnClickListener(new RegisterBirthDateSubmitListener(this));
        mainScrollView.setOnTouchListener(new BirthDateTouchListener(this));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Step 2 of RegisterFlow shows the change-password title. Any other step shows the
            // verify title.
            if (RegisterFlow.getInstance().getStep() == 2) {
                getSupportActionBar().setTitle(R.string.title_change_pass_step4);

            } else {
                getSupportActionBar().setTitle(R.string.title_verify);
            }
        }

        toolbar.setNavigationOnClickListener(new BirthDateCancelListener(this));
    }

    /**
     * Index 0 is the "--" placeholder, followed by "01" to "31", so each index equals its day
     * number. Every month gets 31 days, and no day is checked against its month here.
     */
    public void populateDays() {
        List<String> dayValues = new ArrayList<>();
        dayValues.add("--");
        for (int i = 1; i <= 31; i++) {
            dayValues.add(String.format(Locale.getDefault(), "%02d", i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, dayValues);
        daySpinner.setAdapter(dataAdapter);
    }


    public void populateMonths() {
        // The month names come from the months_long_keys resource array. They are copied into an
        // ArrayList for the adapter.
        List<String> values = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.months_long_keys)));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, values);
        monthSpinner.setAdapter(dataAdapter);
    }

    /**
     * Builds 121 entries: "--" and then 120 Buddhist-era years counting down. If the current
     * Gregorian year is Y, the list runs from Y+543 down to Y+424.
     */
    public void populateYears() {
        List<String> yearsI = new ArrayList<>();
        // Current year in the Buddhist era
        final int initYear = LocalDateTime.now().getYear() + 543;
        int currYear = initYear;
        yearsI.add("--");
        for (int i = 1; i <= 120; i++) {
            yearsI.add(String.valueOf(currYear));
            currYear -= 1;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, yearsI);
        yearSpinner.setAdapter(dataAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_birthdate);
        // The order matters. initViews assigns the spinners, and populateDays, populateMonths and
        // populateYears call setAdapter on them.
        initToolbar();
        initViews();
        populateDays();
        populateMonths();
        populateYears();

    }

    private void validateYear(String year, StringBuilder errorMessage) {
        // "--" means no year was picked. The spinner turns to the error background, and a message
        // is appended when a builder is given. Any real year restores the normal background.
        if (year.equals("--")) {
            yearSpinner.setBackgroundResource(R.drawable.spinner_bg_wrong);
            if (errorMessage != null)
                errorMessage.append(getString(R.string.err_year_fill_data_l));

        } else {
            yearSpinner.setBackgroundResource(R.drawable.spinner_bg);

        }
    }

    void fetchYearData(final String citizenId, final VerifiedInfo info) {
        // The citizen id and the VerifiedInfo are handed to BirthDateVerifyCallback, which handles
        // the profile reply.
        ApiRepository.getInstance().getProfile(citizenId, new BirthDateVerifyCallback(this, citizenId, info));
    }

    @Override
    public boolean onResult(String targetName, int resultCode, Bundle data) {
        // Only an OK result from the dialog tagged "MSG_DIALOG" is handled. It returns true to
        // mark the result as consumed, and every other result returns false.
        if (resultCode == RESULT_OK && "MSG_DIALOG".equals(targetName)) {
            if (RegisterFlow.getInstance().getStep() == 1 || RegisterFlow.getInstance().getStep() == 2) {
                // The target class is read from RegisterFlow before reset() is called on the next
                // lines. CLEAR_TOP with NEW_TASK clears the activities above the target.
                Intent intent = new Intent(RegisterBirthDateActivity.this, RegisterFlow.getInstance().getTargetClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                RegisterFlow.getInstance().reset();
                startActivity(intent);
            } else {
                // Steps other than 1 and 2 continue forward to the username step, with no extra
                // flags and no reset.
                startActivity(new Intent(RegisterBirthDateActivity.this, RegisterUsernameActivity.class));
            }
            return true;
        }
        return false;
    }
}
