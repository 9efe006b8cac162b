/*
 * Shows the patient's display name once a profile request completes. Success and both error paths
 * dismiss the progress dialog. On success the name is built from the activity's stored user, not
 * from the returned PatientProfile.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.text.TextUtils;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class ProfileDetailCallback implements TimedResultCallback<TimedApiResponse<PatientProfile>> {

    final ProfileDetailActivity activity;

    ProfileDetailCallback(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TimedApiResponse<PatientProfile> response) {
        showProfileName(response);
    }

    @Override
    public void onApiError(TimedApiResponse response) {
        activity.progressDialog.dismiss();
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error) , response.getMessage());

    }

    @Override
    public void onFailure(Throwable t) {
        activity.progressDialog.dismiss();
        AppUtils.showMessageDialog(activity,activity.getString(R.string.title_error) , t.getMessage());
    }

    public void showProfileName(TimedApiResponse<PatientProfile> timedApiResponse) {
        activity.progressDialog.dismiss();
        // Empty or null parts become a dash, so an absent initial and an absent name give "- -",
        // which is swapped for the dash string resource.
        String initial = TextUtils.isEmpty(activity.user.getInitial()) ? "-" : activity.user.getInitial();
        String name = TextUtils.isEmpty(activity.user.getUserName()) ? "-" : activity.user.getUserName();

        String initialText = initial + " " + name;
        if (initialText.equals("- -")) {
            initialText = activity.getString(R.string.dash);
        }else {
            // Only the all-dash case is replaced. For example, an empty initial with name X gives
            // the fixed prefix followed by "- X".
            initialText = "คุณ "+initialText;
        }
        activity.fullNameView.setText(initialText);
    }
}
