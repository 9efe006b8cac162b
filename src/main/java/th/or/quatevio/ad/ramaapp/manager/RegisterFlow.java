/*
 * Holds the state of one registration flow in a lazily created singleton: the registration being
 * filled in, a parsed user profile, a step number and the activity class to open afterwards. Both
 * start methods set this state and then open RegisterNameActivity, which can read it back through
 * the getters. reset() clears the registration, the target and the step, but keeps the user
 * profile.
 */
package th.or.quatevio.ad.ramaapp.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterNameActivity;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.Registration;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class RegisterFlow {

    private static RegisterFlow instance;

    public static RegisterFlow getInstance() {
        if (instance == null) {
            instance = new RegisterFlow();
        }
        return instance;
    }

    private Class<?> targetClass;
    /**
     * getTargetClass returns this whenever no target has been set, including after reset().
     */
    private Class<?> defaultClass = MainActivity.class;
    private Registration registration;
    private UserProfile user;
    /**
     * Stays 0 until a flow starts and again after reset(); startWithUser sets 1 and
     * startNewRegistration sets 2.
     */
    private int step = 0;

    public void loadUserFromJson(String regInfo) {
        // Null or empty input leaves both the user and the registration as they were.
        if (!TextUtils.isEmpty(regInfo)) {
            user = ApiClient.createGson().fromJson(regInfo, UserProfile.class);

            // Build the registration from the profile, keeping the current uuid
            String uuid = getRegistration().getUuid();
            registration = new Registration();
            registration.setInitial(AppUtils.textOf(user.getInitial()));
            registration.setFirstName(AppUtils.textOf(user.getFirstName()));
            registration.setMiddleName(AppUtils.textOf(user.getMiddleName()));
            registration.setLastName(AppUtils.textOf(user.getLastName()));
            registration.setCitizenId(AppUtils.textOf(user.getCitizenId()));
            // The user name is copied as it is, unlike the other fields, which pass through
            // AppUtils.textOf.
            registration.setUserName(user.getUserName());
            registration.setMobile(AppUtils.textOf(user.getMobile()));
            registration.setEmail(AppUtils.textOf(user.getEmail()));
            // A null or empty uuid is not copied, so the new registration keeps its own default.
            if (!TextUtils.isEmpty(uuid)) {
                registration.setUuid(uuid);
            }
        }
    }

    public Registration getRegistration() {
        if (registration == null) {
            registration = new Registration();
        }
        return registration;
    }

    public Class<?> getTargetClass() {
        if (targetClass == null) {
            targetClass = defaultClass;
        }
        return targetClass;
    }

    public UserProfile getUser() {
        return user;
    }

    public int getStep() {
        return step;
    }

    public void startWithUser(Context context, Class<?> targetClass, String userJson) throws ClassNotFoundException {
        // Parsing comes first, so the registration is filled in before the next screen opens.
        loadUserFromJson(userJson);
        setTargetClass(targetClass);
        setStep(1);
        context.startActivity(
                new Intent(context, RegisterNameActivity.class)
        );
    }

    public void startNewRegistration(Context context, Class<?> targetClass, String uuid) {
        registration = new Registration();
        // The uuid argument is stored as the user id, and any earlier registration is discarded
        // together with its uuid.
        registration.setUserId(uuid);

        setTargetClass(targetClass);
        setStep(2);
        context.startActivity(
                new Intent(context, RegisterNameActivity.class)
        );
    }

    private void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public void reset() {
        registration = null;
        targetClass = null;
        step = 0;
    }

    private void setStep(int step) {
        this.step = step;
    }
}
