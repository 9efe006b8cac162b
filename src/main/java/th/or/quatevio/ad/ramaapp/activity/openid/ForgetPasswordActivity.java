/*
 * Forgotten-password screen where the user types an account identifier, which is checked only for
 * emptiness; the screen can then swap to a list of found accounts to pick from. Clicks, focus
 * changes and dialog buttons go to small listener classes that call back into this activity's
 * package-private members. showAccountList replaces the whole layout, so the views looked up in
 * initViews belong to the first layout only.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;

import java.util.List;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.adapters.AccountDetailAdapter;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.FoundUser;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class ForgetPasswordActivity extends AppCompatActivity {
    ClearableEditText accountInput;
    private TextInputLayout accountLayout;

    ProgressFragment loader;
    AccountDetailAdapter accountAdapter;


    /**
     * Must run after setContentView, since every lookup targets activity_forget.
     */
    private void initViews() {

        loader = ProgressFragment.newInstance();

        accountLayout = findViewById(R.id.til_account);
        accountInput = findViewById(R.id.txt_account);

        Button nextButton = findViewById(R.id.btn_next);
        TextView contactUsView = findViewById(R.id.tv_contact_us);

        accountInput.setOnFocusChangeListener(new ForgetPasswordFocusListener(this));

        contactUsView.setOnClickListener(new ForgetPasswordRefreshListener(this));

        nextButton.setOnClickListener(new ForgetPasswordSubmitListener(this));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_forget);
        }
        // The toolbar's up arrow is handled by ForgetPasswordBackListener instead of default up
        // navigation.
        toolbar.setNavigationOnClickListener(new ForgetPasswordBackListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget);

        initToolbar();
        initViews();
        // A "citizenId" extra prefills the field, and a missing key yields an empty string. With
        // no extras at all, the field is left untouched.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String citizen = getIntent().getExtras().getString("citizenId", "");
            accountInput.setText(citizen);
        }
    }

    final void showContactMenu() {
        BottomSheet.Builder popupMenu = new BottomSheet.Builder(this);
        popupMenu.title(R.string.contact_us);
        popupMenu.sheet(R.menu.menu_contact_staff);
        popupMenu.listener(new ForgetPasswordClickListener(this));
        popupMenu.show();
    }

    /**
     * Marks the account field when citizenId is null or empty and, if errMsg is given, appends the
     * same message to it. Passing null for errMsg shows only the inline error. Non-empty input
     * clears the inline error.
     */
    void showFieldError(String citizenId, StringBuilder errMsg) {
        if (TextUtils.isEmpty(citizenId)) {
            AppUtils.setInputError(accountLayout, getString(R.string.err_fill_data));
            if (errMsg != null) {
                errMsg.append(getString(R.string.err_fill_data));
            }
        } else {
            AppUtils.clearInputError(accountLayout);
        }
    }

    /**
     * The account is valid exactly when showFieldError appended nothing. For example, "" gives an
     * inline error plus an error dialog and returns false, while "1234" clears the error and
     * returns true.
     */
    boolean validateAccount(String account) {
        StringBuilder errMsg = new StringBuilder();

        showFieldError(account, errMsg);

        if (TextUtils.isEmpty(errMsg)) {
            return true;
        } else {
            AppUtils.showErrorDialog(this, errMsg.toString());
            return false;
        }
    }

    /**
     * Asks for confirmation before abandoning the flow. OK goes to ForgetPasswordDialogListener
     * and Cancel to ForgetPasswordCancelListener.
     */
    final void showCancelDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.pass_cancel_task));
        alertDialog.setMessage(getString(R.string.pass_cancel_Titeltask));

        alertDialog.setPositiveButton(R.string.text_ok, new ForgetPasswordDialogListener(this));

        alertDialog.setNegativeButton(R.string.text_cancel, new ForgetPasswordCancelListener(this));

        alertDialog.show();

    }

    /**
     * Swaps the screen to the account list and rebinds the toolbar, since the new layout brings
     * its own toolbar view. The label is handed, with this activity, to
     * PasswordResetItemClickListener for row taps.
     */
    void showAccountList(String label, List<FoundUser> accounts) {
        setContentView(R.layout.activity_list_account);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // There is no up arrow here; the title gets a 32 dp start margin converted to pixels.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(R.string.choose_account);
            toolbar.setTitleMarginStart(AppUtils.dpToPx(this, 32.0F));
        }


        TextView backToLoginView = findViewById(R.id.tv_back_to_login);
        TextView noAccountView = findViewById(R.id.tv_no_account);

        ListView accountListView = findViewById(R.id.lv_accounts);
        backToLoginView.setOnClickListener(new ForgetPasswordNextClickListener(this));
        noAccountView.setOnClickListener(new ForgetPasswordSubmitClickListener(this));

        // A new adapter is created on every call, replacing any earlier one held in
        // accountAdapter.
        accountAdapter = new AccountDetailAdapter(accounts);

        accountListView.setAdapter(accountAdapter);

        accountListView.setOnItemClickListener(new PasswordResetItemClickListener(this, label));

    }

}
