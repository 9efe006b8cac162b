/*
 * Handles the verification reply in the birth-date step of registration. Success passes the
 * personal token and login field of RegisterFlow's user to the activity's fetchYearData and leaves
 * the presenter undismissed on that path. An API error with code 04002 or 04003 shows the server
 * message in a BaseDialog and stays on the screen. Any other code stores the birth date and opens
 * RegisterNotCompleteActivity. A null response or a failure shows an error dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.VerificationStatus;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RegisterBirthDateCallback implements ResultCallback<VerificationStatus> {

    final RegisterBirthDateSubmitListener holder;

    RegisterBirthDateCallback(RegisterBirthDateSubmitListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(VerificationStatus body) {
        holder.activity.fetchYearData(RegisterFlow.getInstance().getUser().getPersonalToken(),
                RegisterFlow.getInstance().getUser().getLoginField());
    }

    @Override
    public void onApiError(ApiResponse response) {
        holder.activity.presenter.dismiss();
        if (response != null) {
            if(response.getMessageCode().equals("04002")||response.getMessageCode().equals("04003")){
                BaseDialog dialog = BaseDialog.newInstance();
                dialog.setTitleRes(R.string.title_error);
                dialog.setMessage(response.getMessage());
                dialog.setPositiveButtonRes(R.string.text_ok);
                dialog.show(holder.activity, "MSG_DIALOG");
            }else{
                // The spinner texts are saved before startActivity, so RegisterFlow holds the
                // chosen date when RegisterNotCompleteActivity starts.
                RegisterFlow.getInstance().getRegistration().setBirthDay(holder.activity.daySpinner.getSelectedItem().toString());
                RegisterFlow.getInstance().getRegistration().setBirthMonth(holder.activity.monthSpinner.getSelectedItem().toString());
                RegisterFlow.getInstance().getRegistration().setBirthYear(holder.activity.yearSpinner.getSelectedItem().toString());
                Intent intent = new Intent(holder.activity, RegisterNotCompleteActivity.class);
                holder.activity.startActivity(intent);
            }
        } else {
            AppUtils.showErrorDialog(holder.activity, holder.activity.getString(R.string.err_no_response));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        holder.activity.presenter.dismiss();
        AppUtils.showErrorDialog(holder.activity, t.getMessage());
    }
}
