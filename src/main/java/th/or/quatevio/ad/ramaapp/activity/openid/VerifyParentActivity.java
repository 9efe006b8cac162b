/*
 * Registration step that asks for the father's and mother's names; each is required and must pass
 * AppUtils.isThaiText. Each field is checked on focus loss through a listener class, and
 * validateNames checks both at once. submitParentName requests the profile and passes the login
 * content and parent form on to VerifyParentLoginCallback. When a positive button on the dialog
 * tagged PARENT_DIALOG is reported, onResult goes one of two ways. At step 1 it returns to the
 * flow's target class and resets the flow; otherwise it moves to RegisterUsernameActivity.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.VerifiedInfo;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class VerifyParentActivity extends AppCompatActivity implements BaseDialog.ResultListener {

    /**
     * onResult acts only on results whose tag equals this value.
     */
    private final String dialogTag = "PARENT_DIALOG";
    ClearableEditText motherNameEditText;
    ClearableEditText fatherNameEditText;
    ProgressFragment progressDialog;
    private TextInputLayout fatherNameLayout;
    private TextInputLayout motherNameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_parents);

        setupToolbar();
        setupViews();
    }

    // Lets the listener and callback classes of this package reach the private methods.
    static void checkFatherName(VerifyParentActivity activity, String fatherName, StringBuilder log) {
        activity.checkFatherName(fatherName, log);
    }

    static void submitParentName(VerifyParentActivity activity, String loginContent, VerifiedInfo parentForm) {
        activity.submitParentName(loginContent, parentForm);
    }

    private void setupViews() {
        progressDialog = ProgressFragment.newInstance();

        fatherNameLayout = findViewById(R.id.til_father_name);
        motherNameLayout = findViewById(R.id.til_mother_name);

        fatherNameEditText = findViewById(R.id.txt_father_name);
        motherNameEditText = findViewById(R.id.txt_mother_name);

        Button nextButton = findViewById(R.id.btn_next);

        fatherNameEditText.setOnFocusChangeListener(new VerifyParentFocusListener(this));
        motherNameEditText.setOnFocusChangeListener(new VerifyParentMotherFocusListener(this));

        nextButton.setOnClickListener(new VerifyParentClickListener(this));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_verify);
        }

        toolbar.setNavigationOnClickListener(new VerifyParentCloseListener(this));
    }

    /**
     * Left package-visible because the mother-name focus listener calls it. An empty name appends
     * the required message. A non-Thai name appends the mother-name hint string as the dialog
     * text. A null log only sets or clears the field's error.
     */
    final void checkMotherName(String motherName, StringBuilder log) {
        if (TextUtils.isEmpty(motherName)) {
            AppUtils.setInputError(motherNameLayout, getString(R.string.err_fill_data));

            if (log != null) {
                log.append(getString(R.string.err_mother_name_req));
            }
        } else if (!AppUtils.isThaiText(motherName)) {
            AppUtils.setInputError(motherNameLayout, getString(R.string.err_mother_name_not_thai));

            if (log != null) {
                // In validateNames the mother check runs first on an empty builder, so this
                // separator is never added there.
                if (log.length() > 0) {
                    log.append("\n-------------------------\n");
                }

                log.append(getString(R.string.mother_fname_hint));
            }
        } else {
            AppUtils.clearInputError(motherNameLayout);
        }
    }

    /**
     * The separator logic makes the combined text depend on which branch fires. If the mother name
     * is empty and the father name is not Thai, the text is the mother-required message, a
     * separator, then the father hint. If the mother name is not Thai and the father name is
     * empty, the two messages join with no separator.
     */
    private void checkFatherName(String fatherName, StringBuilder log) {
        if (TextUtils.isEmpty(fatherName)) {
            AppUtils.setInputError(fatherNameLayout, getString(R.string.err_fill_data));

            if (log != null) {
                log.append(getString(R.string.err_father_name_req));
            }
        } else if (!AppUtils.isThaiText(fatherName)) {
            AppUtils.setInputError(fatherNameLayout, getString(R.string.err_father_name_not_thai));

            if (log != null) {
                if (log.length() > 0) {
                    log.append("\n-------------------------\n");
                }

                log.append(getString(R.string.father_fname_hint));
            }
        } else {
            AppUtils.clearInputError(fatherNameLayout);
        }
    }

    /**
     * The profile request uses loginContent, and the callback keeps both it and the parent form
     * for use when the response arrives.
     */
    private void submitParentName(String loginContent, VerifiedInfo parentForm) {
        ApiRepository repository = ApiRepository.getInstance();

        repository.getProfile(loginContent,
                new VerifyParentLoginCallback(this,
                        loginContent,
                        parentForm));
    }

    @Override
    public boolean onResult(String tag, int which, Bundle extras) {
        boolean result = false;

        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (dialogTag.equals(tag)) {
                // The target class is read into the intent before reset, so resetting the flow
                // cannot lose it. The flags clear any activities above an existing instance of
                // that target.
                if (RegisterFlow.getInstance().getStep() == 1) {
                    Intent intent = new Intent(VerifyParentActivity.this,
                            RegisterFlow.getInstance().getTargetClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    RegisterFlow.getInstance().reset();

                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, RegisterUsernameActivity.class));
                }

                // Only the tagged positive press is reported as handled; all other results return
                // false.
                result = true;
            }
        }

        return result;
    }

    /**
     * Both names are trimmed and both checks always run, so both fields get their error marks
     * before the single combined dialog.
     */
    final boolean validateNames() {
        String motherName = motherNameEditText.getText().toString().trim();
        String fatherName = fatherNameEditText.getText().toString().trim();

        StringBuilder sb = new StringBuilder();
        checkMotherName(motherName, sb);
        checkFatherName(fatherName, sb);

        if (!TextUtils.isEmpty(sb)) {
            AppUtils.showErrorDialog(this, sb.toString());

            return false;
        }
        return true;
    }
}
