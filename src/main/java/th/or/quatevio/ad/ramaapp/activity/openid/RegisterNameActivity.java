/*
 * Collects a Thai first, middle and last name plus a title prefix for a multi-step registration
 * kept in the RegisterFlow singleton. onCreate builds the toolbar, binds the views and fills the
 * prefix spinner. If a registration already exists, it then restores that registration's names and
 * prefix. The three validators share one StringBuilder: each sets or clears the inline error on
 * its own TextInputLayout and appends a message, and validateInputs shows everything collected in
 * one error dialog. Step 2 of the flow changes the toolbar title and insets and reveals a
 * back-to-login link.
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class RegisterNameActivity extends AppCompatActivity {

    private TextInputLayout nameLayout;
    private TextInputLayout midNameLayout;
    private TextInputLayout lastNameLayout;
    ClearableEditText nameInput;
    ClearableEditText midNameInput;
    ClearableEditText lastNameInput;
    Spinner prefixSpinner;
    /**
     * Set only by selectPrefix, and only when the stored prefix is not among the resource entries
     * and had to be appended to the adapter; otherwise it stays null.
     */
    String selectedPrefix;
    ArrayAdapter<String> prefixAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_name);
        setupToolbar();
        initViews();
        setupPrefixSpinner();
        // The restore must come after initViews and setupPrefixSpinner, because it writes into the
        // inputs and, through selectPrefix, into prefixAdapter, and both are null before those
        // calls.
        if (RegisterFlow.getInstance().getRegistration() != null) {
            nameInput.setText(RegisterFlow.getInstance().getRegistration().getFirstName());
            midNameInput.setText(RegisterFlow.getInstance().getRegistration().getMidName());
            lastNameInput.setText(RegisterFlow.getInstance().getRegistration().getLastName());
            prefixSpinner.setSelection(selectPrefix(prefixSpinner, RegisterFlow.getInstance().getRegistration().getPrefix()));

        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // At step 2 no up arrow is enabled, and the left content inset becomes 16dp converted
            // to pixels while the right inset is kept as it was.
            if (RegisterFlow.getInstance().getStep() == 2) {
                toolbar.setContentInsetsAbsolute(AppUtils.dpToPx(this, 16.0F), toolbar.getContentInsetRight());
                getSupportActionBar().setTitle(R.string.title_change_pass_step1);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.title_register);
            }
        }
        toolbar.setNavigationOnClickListener(new RegisterNameCloseListener(this));
    }

    private void initViews() {
        ScrollView scrollView = findViewById(R.id.scv_reg_name);
        prefixSpinner = findViewById(R.id.spn_prefix);
        nameInput = findViewById(R.id.txt_name);
        midNameInput = findViewById(R.id.txt_midname);
        lastNameInput = findViewById(R.id.txt_lastname);
        nameLayout = findViewById(R.id.til_name);
        midNameLayout = findViewById(R.id.til_midname);
        lastNameLayout = findViewById(R.id.til_lastname);
        TextView backView = findViewById(R.id.tv_back_to_login);
        Button nextButton = findViewById(R.id.btn_next);
        // The back-to-login link is made visible and given a click listener only at step 2.
        if (RegisterFlow.getInstance().getStep() == 2) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new RegisterNameHelpClickListener(this));
        }
        nameInput.setOnFocusChangeListener(new RegisterNameFocusListener(this));
        midNameInput.setOnFocusChangeListener(new RegisterNameBlurListener(this));
        lastNameInput.setOnFocusChangeListener(new NameFocusListener(this));

        prefixSpinner.setOnItemSelectedListener(new PrefixSpinnerListener(this));

        scrollView.setOnTouchListener(new RegisterNameTouchListener(this));

        nextButton.setOnClickListener(new RegisterNameNextListener(this));
    }

    /**
     * Runs all three validators instead of stopping at the first failure, so every field shows its
     * inline error at once. Example: an empty first name and a Latin last name produce the
     * name-required message, the dashed separator, then the last-name-not-Thai message, all in one
     * dialog, and the result is false.
     */
    final boolean validateInputs() {
        String name = nameInput.getText().toString();
        String midName = midNameInput.getText().toString();
        String lastName = lastNameInput.getText().toString();
        StringBuilder buffer = new StringBuilder();
        validateName(name, buffer);
        validateMidName(midName, buffer);
        validateLastName(lastName, buffer);
        if (!TextUtils.isEmpty(buffer)) {
            AppUtils.showErrorDialog(this, buffer.toString());
            return false;
        }
        return true;

    }

    /**
     * The resource array is copied into an ArrayList because selectPrefix later calls add and
     * remove on the adapter, which throw UnsupportedOperationException on a fixed-size
     * Arrays.asList list.
     */
    public void setupPrefixSpinner() {
        ArrayList<String> prefixList = new ArrayList<>(Arrays.asList(getResources().
                getStringArray(R.array.prefix_array)));
        prefixAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, prefixList);
        prefixSpinner.setAdapter(prefixAdapter);

    }
    /**
     * The middle name is optional: empty text clears the error, and only non-empty text failing
     * isThaiText is rejected. A null buffer still updates the inline error but collects no
     * message.
     */
    final void validateMidName(String midName, StringBuilder buffer) {
        if (!TextUtils.isEmpty(midName) && !AppUtils.isThaiText(midName)) {
            AppUtils.setInputError(midNameLayout, getString(R.string.err_fill_thai));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.err_mname_not_thai));
            }
        } else {
            AppUtils.clearInputError(midNameLayout);
        }
    }
    /**
     * Empty and non-Thai are checked in that order, so an empty name reports only the required
     * message. The empty branch adds no separator; validateInputs calls this first, while the
     * buffer is still empty.
     */
    void validateName(String name, StringBuilder buffer) {
        if (TextUtils.isEmpty(name)) {
            AppUtils.setInputError(nameLayout, getString(R.string.err_fill_data));
            if (buffer != null) {
                buffer.append(getString(R.string.err_name_req));
            }
        }
        else if (!AppUtils.isThaiText(name)) {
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
        }
        else if (!AppUtils.isThaiText(lastName)) {
            AppUtils.setInputError(lastNameLayout, getString(R.string.err_fill_thai));
            if (buffer != null) {
                if (buffer.length() > 0) buffer.append("\n-------------------------\n");
                buffer.append(getString(R.string.err_lname_not_thai));
            }
        }
        else {
            AppUtils.clearInputError(lastNameLayout);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    /**
     * Returns the spinner position for a stored prefix, or 0 for an empty one. The loop checks
     * every item, so with duplicates the last match wins. An unknown prefix is appended to the
     * adapter. When the adapter already holds more than six entries, the one at position 6 is
     * removed first: with 8 entries the count stays 8, while with 6 it grows to 7. The position of
     * the appended text is then looked up through AppUtils.indexOfSpinnerItem.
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
}
