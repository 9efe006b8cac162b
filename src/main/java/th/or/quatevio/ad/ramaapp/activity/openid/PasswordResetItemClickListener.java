/*
 * Opens a confirmation dialog for the account the user taps in the list of ForgetPasswordActivity.
 * The text is the item's detail passed through replaceCommaWithNewline, then a blank line and the
 * next-step string. OK goes to ChangePassRedirectListener with that item, and Cancel goes to
 * TransactionDialogDismissListener.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.FoundUser;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class PasswordResetItemClickListener implements AdapterView.OnItemClickListener {
    final ForgetPasswordActivity activity;
    final String label;

    PasswordResetItemClickListener(ForgetPasswordActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes accountAdapter directly, so the list that was clicked must be
        // backed by that adapter.
        final FoundUser item = activity.accountAdapter.getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(AppUtils.replaceCommaWithNewline(item.getItemDetail()) +
                "\n\n" + activity.getString(R.string.pass_nextStep));
        builder.setPositiveButton(R.string.text_ok, new ChangePassRedirectListener(this, item));
        builder.setNegativeButton(R.string.text_cancel, new TransactionDialogDismissListener(this));
        builder.show();
    }
}
