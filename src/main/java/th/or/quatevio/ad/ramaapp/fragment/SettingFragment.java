package th.or.quatevio.ad.ramaapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.firebase.iid.FirebaseInstanceId;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.SoundDetailActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

/**
 * Settings (drawer row 4). The session is checked first (SessionCallback), then the membership is
 * reloaded (RefreshCallback). Each switch or spinner change is saved through membership/edit
 * (UpdateCallback); the profile row opens the profile (ProfileCallback), the sound row
 * SoundDetailActivity. newInstance(true) is for a suspended account, which is told so.
 */
public class SettingFragment extends Fragment {
    FragmentActivity activity;
    ProgressFragment userManager;
    Patient userInfo;
    Switch notiSwitch;
    Switch emailSwitch;
    Spinner alarmSpinner;
    /** The spinner position of the stored reminder days, restored when saving a change fails. */
    int alarmIndex;
    /** The notification value the user picked. */
    boolean unusedFlag;
    /** The email value the user picked. */
    boolean emailChecked;
    /** True while a switch change is the user's and goes to the server (see NotificationToggleListener). */
    boolean ignoreEmailChange;

    public static SettingFragment newInstance(boolean suspended) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putBoolean("suspended", suspended);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        notiSwitch = rootView.findViewById(R.id.switch_notification);
        emailSwitch = rootView.findViewById(R.id.switch_email);
        alarmSpinner = rootView.findViewById(R.id.spinner_warning_day);
        alarmSpinner.setAdapter(ArrayAdapter.createFromResource(activity, R.array.warning_day_keys, R.layout.spinner_layout));
        rootView.findViewById(R.id.setting_profile).setOnClickListener(v -> {
            userManager.showDialog(activity);
            ApiRepository.getInstance().getProfile(userInfo.getUserInfoObject().getPersonalToken(), new ProfileCallback(this, userInfo.getUserId()));
        });
        rootView.findViewById(R.id.setting_sound).setOnClickListener(v -> startActivity(new Intent(activity, SoundDetailActivity.class)));

        userManager = ProgressFragment.newInstance();
        loadUserInfo();
        userManager.showDialog(activity);
        ApiRepository.getInstance().checkTokenValidity(userInfo.getUserInfoObject().getPersonalToken(), new SessionCallback(this));
        return rootView;
    }

    /** Reloads the membership; RefreshCallback takes the reply. */
    void fetchSettingsData() {
        ApiRepository2.getInstance().getMembership(userInfo, AppPreferences.getInstance().getRegId(), userInfo.getUserId(), false, new RefreshCallback(this));
    }

    /** Ends the loading; a suspended account is told so. */
    void fetchUserStatus() {
        userManager.dismiss();
        if (getArguments() != null && getArguments().getBoolean("suspended"))
            AppUtils.showMessageDialog(activity, activity.getString(R.string.user_suspend), activity.getString(R.string.user_suspend_detail));
    }

    /** Shows the stored settings; the listeners are set after, so showing them saves nothing. */
    void loadUserInfo() {
        userInfo = new SettingRepository(activity).getLatest();
        notiSwitch.setOnCheckedChangeListener(null);
        emailSwitch.setOnCheckedChangeListener(null);
        alarmSpinner.setOnItemSelectedListener(null);
        unusedFlag = userInfo.getIsNotification() == 1;
        emailChecked = userInfo.getIsEmail() == 1;
        int[] days = getResources().getIntArray(R.array.warning_day_values);
        for (int i = 0; i < days.length; i++) {
            if (days[i] == userInfo.getWarningDay())
                alarmIndex = i;
        }
        notiSwitch.setChecked(unusedFlag);
        emailSwitch.setChecked(emailChecked);
        alarmSpinner.setSelection(alarmIndex, false);
        ignoreEmailChange = true;
        notiSwitch.setOnCheckedChangeListener(new NotificationToggleListener(this));
        emailSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            if (ignoreEmailChange) {
                emailChecked = isChecked;
                updateUserInfo(3);
            } else
                ignoreEmailChange = true;
        });
        alarmSpinner.setOnItemSelectedListener(new SpinnerListener(this));
    }

    /** Saves the switches and the reminder days through membership/edit; mode tells UpdateCallback what to revert. */
    void updateUserInfo(int mode) {
        userManager.showDialog(activity);
        userInfo = new SettingRepository(activity).getLatest();
        userInfo.setIsNotification(notiSwitch.isChecked() ? 1 : 0);
        userInfo.setIsEmail(emailSwitch.isChecked() ? 1 : 0);
        userInfo.setWarningDay(getResources().getIntArray(R.array.warning_day_values)[alarmSpinner.getSelectedItemPosition()]);
        ApiRepository2.getInstance().editMembership(userInfo, new UpdateCallback(this, mode));
    }

    /** Renews the device's push token after the notification setting changed. */
    void genToken(boolean notification) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful())
                AppPreferences.getInstance().setRegId(task.getResult().getToken());
        });
    }
}
