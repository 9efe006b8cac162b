package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Snackbar action after camera and storage were refused for the camera (request 1003): opens this app's
 * settings screen, where the permissions can be granted.
 */
class CapturePermissionListener implements View.OnClickListener {

    final ChatActivity activity;

    CapturePermissionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
