/*
 * Static helpers shared across screens: regex and check-digit input validators, string fallbacks,
 * intent builders that start single activities or back stacks, and view helpers for dialogs, soft
 * keyboard, field errors and density. The class keeps no fields, so each helper works only on its
 * arguments, resources and system services. The busiest path is showPopupNotification, which
 * inflates an overlay, picks its icon from the action string and from getStatusIcon, hands taps to
 * a PopupActionListener, and schedules showing and dismissing on the anchor view. The dialog
 * helpers need a context that is an AppCompatActivity.
 */
package th.or.quatevio.ad.ramaapp.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import th.or.quatevio.ad.ramaapp.MainApplication;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.ProfileDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.LoginActivity;
import th.or.quatevio.ad.ramaapp.manager.ImageLoader;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.VerifiedValue;

public class AppUtils {
    /**
     * Uses the localized error title and otherwise behaves exactly like showMessageDialog, so the
     * same AppCompatActivity requirement on ctx applies.
     */
    public static void showErrorDialog(Context ctx, String message) {
        showMessageDialog(ctx, ctx.getString(R.string.title_error), message);
    }

    /**
     * Only a string of length exactly one is padded: "7" becomes "07", while "12" and "" come back
     * unchanged. A null src throws NullPointerException at length().
     */
    public static String padTwoDigits(String src) {
        if (src.length() == 1)
            return "0" + src;
        return src;
    }

    /**
     * Maps a status code to a drawable, and some codes share one: -1 and 0 both give appt_old, and
     * 1 and 6 both give appt_normal. Any code not listed, such as 9, falls to the sample profile
     * image. In this class it is called only for the postpone and callqueue popups.
     */
    private static int getStatusIcon(int status) {
        int icon;
        switch(status) {
            case -1:
            case 0:
                icon = R.drawable.appt_old;
                break;
            case 5:
                icon = R.drawable.appt_reject;
                break;
            case 1:
            case 6:
                icon = R.drawable.appt_normal;
                break;
            case 10:
                icon = R.drawable.appt_checkin;
                break;
            case 2:
                icon = R.drawable.chat_normal;
                break;
            case 3:
                icon = R.drawable.chat_confirm;
                break;
            case 20:
                icon = R.drawable.chat_old;
                break;
            case 21:
                icon = R.drawable.chat_old_cancel;
                break;
            case 4:
                icon = R.drawable.appt_sync;
                break;
            case 7:
                icon = R.drawable.appt_alert;
                break;
            case 8:
                icon = R.drawable.appt_confirm;
                break;
            default:
                icon = R.drawable.img_sampleprofile;
                break;
        }
        return icon;
    }

    /**
     * Both null and "" become "-", because TextUtils.isEmpty treats them alike.
     */
    public static String dashIfEmpty(String str) {
        return TextUtils.isEmpty(str) ? "-" : str;
    }

    /**
     * Returns false when the connectivity service or the active network is missing. A network that
     * is still connecting already counts as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;

        ConnectivityManager connectivityManager =
                (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }

        return isConnected;
    }

    /**
     * The key's index in months_long_keys picks the entry at the same index in months_values, so
     * the two arrays must stay parallel. An unknown or null key gives index -1, and then the first
     * value is returned.
     */
    public static String getMonthValueByKey(Context ctx, String key) {
        List<String> months_keys = Arrays.asList(ctx.getResources().getStringArray(R.array.months_long_keys));
        int position = months_keys.indexOf(key);
        if (position > -1) {
            return ctx.getResources().getStringArray(R.array.months_values)[position];
        }
        return ctx.getResources().getStringArray(R.array.months_values)[0];
    }

    /**
     * matches() must cover the whole string, and the + means an empty string fails. Besides
     * Thai-block characters, the class also allows space, period, comma, hyphen, both parentheses
     * and the capital letter Z.
     */
    public static boolean isThaiText(String str) {
        Pattern ptr = Pattern.compile("[\\p{InThai} .,\\-)(Z]+");
        return ptr.matcher(str).matches();
    }

    /**
     * Because matches() covers the whole input, this accepts exactly seven digits and nothing
     * around them: "1234567" passes, while "12345678" and " 1234567" fail.
     */
    public static boolean isSevenDigits(String str) {
        Pattern ptr = Pattern.compile("^\\d{7}");
        return ptr.matcher(str).matches();
    }

    /**
     * A null or empty value returns false before the platform email pattern runs.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Weighted checksum over a 13-digit id. Digits 1 to 12 are multiplied by weights 13 down to 2
     * and summed, and the last digit must equal the check derived from that sum mod 11. For
     * example, "1234567890121" sums to 352, 352 % 11 is 0, so the check is 1 and the last digit
     * matches.
     */
    public static boolean isValidCitizenId(String citizenId) {
        int sum;
        int lastDigit;
        boolean valid = false;
        if (!TextUtils.isEmpty(citizenId)) {
            citizenId = citizenId.trim();
            // Surrounding whitespace is trimmed before the length test. Any non-digit among the 13
            // characters makes Integer.parseInt throw NumberFormatException instead of returning
            // false.
            if (citizenId.length() == 13) {
                sum = 0;
                sum += Integer.parseInt(citizenId.substring(0,1))*13;
                sum += Integer.parseInt(citizenId.substring(1,2))*12;
                sum += Integer.parseInt(citizenId.substring(2,3))*11;
                sum += Integer.parseInt(citizenId.substring(3,4))*10;
                sum += Integer.parseInt(citizenId.substring(4,5))*9;
                sum += Integer.parseInt(citizenId.substring(5,6))*8;
                sum += Integer.parseInt(citizenId.substring(6,7))*7;
                sum += Integer.parseInt(citizenId.substring(7,8))*6;
                sum += Integer.parseInt(citizenId.substring(8,9))*5;
                sum += Integer.parseInt(citizenId.substring(9,10))*4;
                sum += Integer.parseInt(citizenId.substring(10,11))*3;
                sum += Integer.parseInt(citizenId.substring(11,12))*2;
                lastDigit = Integer.parseInt(citizenId.substring(12,13));
                // Remainder r maps to 11 - r, except r 0 gives 1 and r 1 gives 0, which keeps the
                // check a single digit (r 1 would otherwise give 10).
                sum %= 11;
                if (sum == 0)
                    sum = 1;
                else if (sum == 1)
                    sum = 0;
                else
                    sum = 11-sum;

                valid = (lastDigit == sum);
            }
        }

        return valid;
    }

    /**
     * Accepts only 4 to 32 ASCII letters or digits: "abc1" passes, while "ab" and "user_1" fail.
     */
    public static boolean isValidUsername(String username) {
        Pattern ptr = Pattern.compile("^(?=.*[a-zA-Z0-9])[a-zA-Z0-9]{4,32}$");
        return ptr.matcher(username).matches();
    }

    /**
     * The whole string must be at least five lowercase ASCII letters or digits, so "abc12" passes
     * and "ABC12" fails.
     */
    public static boolean isValidCode(String code) {
        Pattern ptr = Pattern.compile("^[a-z0-9]{5,}");
        return ptr.matcher(code).matches();
    }

    /**
     * Accepts an optional "+", one or two digits and a whitespace prefix, then 3-3-4 digits. The
     * first group may sit in parentheses, and each separator may be a space, dot or hyphen. For
     * example "(555) 123-4567" and "0812345678" both pass.
     */
    public static boolean isPhoneNumber(String str) {
        Pattern ptr = Pattern.compile("^(\\+\\d{1,2}\\s)?\\(?\\d{3}\\)?[\\s.-]?\\d{3}[\\s.-]?\\d{4}$");
        return ptr.matcher(str).matches();
    }

    /**
     * Shows a one-button dialog whose button uses the OK string, through the activity's support
     * fragment manager with an empty tag.
     */
    public static void showMessageDialog(Context ctx, final String title, final String message) {
        MessageDialogFragment dialog =  MessageDialogFragment.newInstance(title, message, R.string.text_ok, 0);
        // ctx must be an android.support.v7.app.AppCompatActivity, or the cast throws ClassCastException.
        dialog.show(((android.support.v7.app.AppCompatActivity) ctx).getSupportFragmentManager(), "");
    }

    /**
     * Builds a two-entry back stack with MainActivity under LoginActivity, so leaving login
     * returns to the main screen. The citizenId extra is added only when it is non-empty.
     */
    public static void restartToLogin(Context ctx, String citizenId) {
        Intent upIntent = new Intent(ctx, MainActivity.class);
        Intent loginIntent = new Intent(ctx, LoginActivity.class);
        if (!TextUtils.isEmpty(citizenId)) {
            loginIntent.putExtra("citizenId", citizenId);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addNextIntent(upIntent);
        stackBuilder.addNextIntent(loginIntent);
        stackBuilder.startActivities();
    }

    public static String nullToEmpty(String src) {
        return src == null? "" : src;
    }

    /**
     * A null VerifiedValue gives "". A non-null one returns getValue() unchanged, with no
     * empty-string fallback applied.
     */
    public static String textOf(VerifiedValue  uservalue) {
        if (uservalue == null) {
            return "";
        }
        return uservalue.getValue();
    }

    /**
     * status is parsed before anything else, so a non-numeric status throws NumberFormatException
     * even for actions that never use it. A null messageAction throws at equals().
     */
    public static void showPopupNotification(
            View v,
            android.support.v4.app.FragmentActivity ctx,
            String appId,
            String status,
            String messageDetail,
            String messageAction,
            String message
    ) {
        int statusInt = Integer.parseInt(status);
        // Nothing is shown only when the action is "chat" and the status is 3 or 5. Every other
        // combination builds and shows the overlay.
        if(!messageAction.equals("chat") || !(statusInt==3 || statusInt==5)){
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with a null root, so the popup's size comes from the explicit MATCH_PARENT
            // width and WRAP_CONTENT height given below.
            View popupView = inflater.inflate(R.layout.info_overlay, null);
            PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setAnimationStyle(R.style.DialogAnimationOutUpInUp);

            LinearLayout noti_top_linear_layout = popupView.findViewById(R.id.notiTopLinearLayout);
            ImageView icon = popupView.findViewById(R.id.imvIcon);
            TextView message_title = popupView.findViewById(R.id.tvMessage);
            TextView message_detail = popupView.findViewById(R.id.tvMessageDetail);

            // An action not listed here leaves the icon as it was inflated from the layout.
            switch (messageAction) {
                case "announce":
                    ImageLoader.getInstance().load(R.drawable.icon_megaphone3x, icon);
                    break;
                case "chat":
                    ImageLoader.getInstance().load(R.drawable.chat_normal, icon);
                    break;
                case "postpone":
                    ImageLoader.getInstance().load(AppUtils.getStatusIcon(statusInt), icon);
                    break;
                case "callqueue":
                    ImageLoader.getInstance().load(AppUtils.getStatusIcon(statusInt), icon);
                    break;
                case "verify":
                    ImageLoader.getInstance().load(R.drawable.icon_megaphone, icon);
                    break;
            }

            message_title.setText(message);
            message_detail.setText(messageDetail);
            // The listener receives this same popup so that it can dismiss the overlay before
            // navigating.
            noti_top_linear_layout.setOnClickListener(
                    new PopupActionListener(popup, messageAction, ctx, appId, statusInt)
            );

            // Shown after one second, and only if the activity is not finishing. The y offset
            // equals the status bar height, so the overlay sits just below it.
            v.postDelayed(() -> {
                if (ctx.isFinishing() == false) {
                    popup.showAtLocation(v, Gravity.NO_GRAVITY, 0, AppUtils.getStatusBarHeight(v));
                }
            }, 1000);

            // This dismiss is timed from the call, not from the show, so the overlay is visible
            // for about four seconds.
            v.postDelayed(() -> {
                        popup.dismiss();
                    },
                    5000);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. If the lookup returns 0 (not
     * found), the height is taken as 0.
     */
    @SuppressLint("InternalInsetResource")
    private static int getStatusBarHeight(View v) {
        int retid = v.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(retid > 0) {
            return v.getResources().getDimensionPixelSize(retid);
        } else {
            return 0;
        }
    }

    /**
     * Every comma is replaced: "a,b,c" becomes three lines. A null str throws
     * NullPointerException.
     */
    public static String replaceCommaWithNewline(String str) {
        return str.replaceAll(",", "\n");
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call. If starting
     * it throws for any reason, such as no app handling the intent, a toast is shown instead.
     */
    public static void dialPhone(Context ctx, String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+phone));
            ctx.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(ctx, R.string.warn_no_dial, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts as true and flips to false only on a positive match. Above API 20 it looks for a
     * foreground process whose package list includes this app, and a null process list counts as
     * background. On older versions it compares the package of the top activity in the most recent
     * task.
     */
    public static boolean isAppInBackground(Context ctx) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH){
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            if (runningProcesses != null) {
                for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses){
                    if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                        for(String activeProcess : processInfo.pkgList){
                            if(activeProcess.equals(ctx.getPackageName())){
                                isInBackground = false;
                            }
                        }
                    }
                }
            }
        }else{
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if(componentInfo.getPackageName().equals(ctx.getPackageName())){
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    /**
     * When the window has no focused view, a null token is passed. HIDE_NOT_ALWAYS leaves the
     * keyboard up if it was forced open.
     */
    public static void hideKeyboard(Window w, Context ctx) {
        InputMethodManager imm =
                (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(w.getCurrentFocus() == null ? null :
                            w.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
     * 0.5 = 5.
     */
    public static int dpToPx(Context ctx, float dp) {
        Resources resources = ctx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return  (int) ((dp * metrics.density) + 0.5f);
    }

    /**
     * Availability is checked against the application instance. On a user-resolvable error it
     * shows the resolution dialog with request code 9000 and also asks the API to make services
     * available. The method returns false whenever services are unavailable, whether or not the
     * error can be resolved.
     */
    public static boolean checkPlayServices(android.support.v7.app.AppCompatActivity activity) {
        com.google.android.gms.common.GoogleApiAvailability apiAvailability
                = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(MainApplication.getInstance());
        // 0 means Play Services are available
        if (resultCode != 0) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(activity, resultCode, 9000).show();
                apiAvailability.makeGooglePlayServicesAvailable(activity);
            }
            return false;
        }
        return true;
    }

    /**
     * Linear scan using equals() against the String, so items must be Strings to match. With
     * duplicates the last match wins, and no match returns 0, which looks the same as a match at
     * the first position.
     */
    public static int indexOfSpinnerItem(Spinner spinner, String item) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++){
            if (spinner.getItemAtPosition(i).equals(item)){
                index = i;
            }
        }
        return index;
    }

    /**
     * position must be a valid index into months_values, or ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public static String getMonthValueAt(Context ctx, int position) {
        String[] values = ctx.getResources().getStringArray(R.array.months_values);
        return values[position];
    }

    public static void clearInputError(TextInputLayout layout) {
        layout.setError(null);
        layout.setErrorEnabled(false);
    }

    public static void setInputError(TextInputLayout layout, String msg) {
        layout.setErrorEnabled(true);
        layout.setError(msg);
    }

    /**
     * SENDTO with a mailto URI limits the chooser to mail apps. A null recipient gives an empty
     * mailto and an EXTRA_EMAIL array holding one null. An empty subject or body is left out.
     */
    public static void sendEmail(Context ctx, String to, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        if (to != null) {
            intent.setData(Uri.fromParts("mailto", to, null));
        } else {
            intent.setData(Uri.fromParts("mailto", "", null));
        }
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }

        ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.send_email)));
    }

    /**
     * Same back-stack pattern as restartToLogin, with ProfileDetailActivity on top of
     * MainActivity.
     */
    public static void openProfileDetail(Context ctx) {
        Intent upIntent = new Intent(ctx, MainActivity.class);
        Intent profileIntent = new Intent(ctx, ProfileDetailActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addNextIntent(upIntent);
        stackBuilder.addNextIntent(profileIntent);
        stackBuilder.startActivities();
    }

    /**
     * API 21 and above get ic_default_noti, and older versions get ic_launcher.
     */
    public static int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_default_noti : R.drawable.ic_launcher;
    }
}
