/*
 * Handles the chat attachment menu for the photo and camera items. Each item checks that both the
 * camera and the external-storage write permissions are granted. If they are, it calls the
 * activity's launchMediaIntent; if not, it requests ChatActivity's requiredPermissions. The two
 * items differ only in the request code, 1002 for photo and 1003 for camera, which comes back with
 * the permission result, and in the value passed to launchMediaIntent.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import th.or.quatevio.ad.ramaapp.R;

class ChatAttachmentDialogListener implements DialogInterface.OnClickListener {

    final ChatActivity chatActivity;

    ChatAttachmentDialogListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int menuId) {
        switch (menuId) {
            case R.id.menuPhoto:
                // Both permissions must be granted; if either is missing, all of
                // requiredPermissions are requested and nothing is launched.
                if (ContextCompat.checkSelfPermission(chatActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(chatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(chatActivity, Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(chatActivity, chatActivity.requiredPermissions,
                                1002);

                    } else {
                        ActivityCompat.requestPermissions(chatActivity, chatActivity.requiredPermissions,
                                1002);
                    }
                } else {
                    // Both permissions are already held, so launch at once, passing 3.
                    chatActivity.launchMediaIntent(3);
                }
                break;
            case R.id.menuCamera:
                if (ContextCompat.checkSelfPermission(chatActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(chatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(chatActivity, Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(chatActivity, chatActivity.requiredPermissions,
                                1003);
                        return;
                    } else {
                        ActivityCompat.requestPermissions(chatActivity, chatActivity.requiredPermissions,
                                1003);
                        return;
                    }
                } else {
                    // Reached only when both permissions are granted; passes 1 where the photo
                    // item passes 3.
                    chatActivity.launchMediaIntent(1);
                }
                break;
            // Any other menu id is ignored.
            default:
                break;
        }
    }
}
