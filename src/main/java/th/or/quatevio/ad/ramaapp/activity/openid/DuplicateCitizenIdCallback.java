/*
 * Fills the duplicate-id screen's application list from the usage response, after first closing
 * the loading indicator. Errors and failures also close it and then show their message in a
 * dialog.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.view.ViewGroup;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.adapters.ApplicationListAdapter;
import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.AppUsageResponse;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class DuplicateCitizenIdCallback implements ResultCallback<AppUsageResponse> {

    final DuplicateCitizenIdActivity activity;

    DuplicateCitizenIdCallback(DuplicateCitizenIdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUsageResponse result) {
        activity.loadingManager.dismiss();
        // With more than one usage entry, the list height is set to the list_app_min_height
        // dimension. With zero or one entry, or a null list, the layout height is left unchanged.
        if(result.getUsages() != null && result.getUsages().size() > 1) {
            ViewGroup.LayoutParams params = activity.appList.getLayoutParams();
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.list_app_min_height);
            activity.appList.setLayoutParams(params);
        }
        // The adapter always receives the list exactly as returned, so the size check above
        // affects only the height.
        ApplicationListAdapter adapter = new ApplicationListAdapter(result.getUsages());
        activity.appList.setAdapter(adapter);
    }

    @Override
    public void onApiError(ApiResponse apiResponse) {
        activity.loadingManager.dismiss();
        AppUtils.showErrorDialog(activity, apiResponse.getMessage());
    }

    @Override
    public void onFailure(Throwable t) {
        activity.loadingManager.dismiss();
        AppUtils.showErrorDialog(activity, t.getMessage());
    }
}
