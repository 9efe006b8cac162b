/*
 * Wraps the app's private SharedPreferences file, named after the package, to store a user id, a
 * registration id and a show-popup flag, each under a key read from string resources. getInstance
 * lazily creates one shared object, but the public constructor allows more, and they all read the
 * same file. It also sets the launcher badge from counts in the two Room repositories.
 */
package th.or.quatevio.ad.ramaapp.manager;

import android.content.Context;
import android.content.SharedPreferences;

import me.leolin.shortcutbadger.ShortcutBadger;
import th.or.quatevio.ad.ramaapp.MainApplication;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.UserRepository;

public class AppPreferences {

    private static AppPreferences instance;

    public static AppPreferences getInstance() {
        if (instance == null)
            instance = new AppPreferences();
        return instance;
    }

    private final Context context;
    private final SharedPreferences prefs;

    public AppPreferences() {
        context = MainApplication.getInstance();
        // Takes its context from MainApplication's static instance, so the application object must
        // exist before the first construction.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setUserId(String userId) {
        prefs.edit().putString(context.getString(R.string.prefs_userId), userId).apply();
    }

    public String getUserId() {
        // Returns an empty string, not null, when no user id has been saved; getRegId behaves the
        // same way.
        return prefs.getString(context.getString(R.string.prefs_userId), "");
    }

    public boolean isNeedShowPopup() {
        return prefs.getBoolean(context.getString(R.string.prefs_is_need_show_popup), false);
    }

    // The badge only shows whether anything is pending, not how much
    public void updateShortcutBadge() {
        UserRepository userRepository = new UserRepository(context);
        AppointmentRepository appointmentRepository = new AppointmentRepository(context);
        // The two counts are added before the comparison, so 2 users and 0 appointments give 1,
        // and both at zero give 0.
        int badgeCount = userRepository.count() + appointmentRepository.countAppointments() > 0 ? 1 : 0;
        ShortcutBadger.applyCount(context, badgeCount);
    }

    public String getRegId() {
        return prefs.getString(context.getString(R.string.prefs_regId), "");
    }

    public void setRegId(String regId) {
        prefs.edit().putString(context.getString(R.string.prefs_regId), regId).apply();
    }

    public void setNeedShowPopup(boolean needShowPopup) {
        prefs.edit().putBoolean(context.getString(R.string.prefs_is_need_show_popup), needShowPopup).apply();
    }
}
