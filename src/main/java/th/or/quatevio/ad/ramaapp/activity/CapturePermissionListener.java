package th.or.quatevio.ad.ramaapp.activity;

/**
 * Snackbar action after camera and storage were refused for the camera (request 1003): opens this app's
 * settings screen, as PhotoPermissionListener does for the gallery.
 */
class CapturePermissionListener extends PhotoPermissionListener {

    CapturePermissionListener(ChatActivity activity) {
        super(activity);
    }
}
