/*
 * Finishes a logout once the server replies. With message code 200 it deletes the Firebase
 * instance id, removes the current user setting, reminders of type 1, all appointments with their
 * alarms and the notification log. It then clears two SharedPreferences files, drops the bearer
 * token and reports success. Any other reply, or a failed call, keeps local data and instead saves
 * the current user's Patient record with status 2 before passing the error on.
 */
package th.or.quatevio.ad.ramaapp.callback;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;
import th.or.quatevio.ad.ramaapp.localnotificationservice.NotificationHelper;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.network.exception.NoInternetException;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.NotiLogRepository;
import th.or.quatevio.ad.ramaapp.room.ReminderRepository;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

class LogoutCallback implements Callback<TimedApiResponse<Boolean>> {

    ApiRepository2 repository;
    TimedResultCallback callback;

    LogoutCallback(ApiRepository2 repository, TimedResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimedApiResponse<Boolean>> call, Response<TimedApiResponse<Boolean>> response) {
        // Only code 200 is accepted here, so 2001 and 204 go to the error branch.
        if (response.body() != null && response.body().getMessageCode() == 200){
            // If deleting the instance id throws, the error is only printed and the local cleanup
            // still runs.
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }
            SettingRepository settingRepo = new SettingRepository(repository.contextRef.get());
            settingRepo.deleteCurrentUser();

            ReminderRepository reminderRepo = new ReminderRepository(repository.contextRef.get());
            reminderRepo.deleteByType(1);

            AppointmentRepository appointmentRepo = new AppointmentRepository(repository.contextRef.get());
            List<Appointment> appointments = appointmentRepo.listAll();
            // Request codes are collected before clearAll, because once the rows are gone their
            // alarms can no longer be looked up.
            List<Integer> requestCodes = new ArrayList<>();
            for (Appointment appointment : appointments){
                requestCodes.add(appointment.getAlarmRequestCode());
            }
            NotificationHelper.cancelAlarms(repository.contextRef.get(), requestCodes);
            appointmentRepo.clearAll();

            NotiLogRepository notiRepo = new NotiLogRepository(repository.contextRef.get());
            notiRepo.clearAll();

            // Clears the preferences file named after the package and the separate
            // ANDROID_WEB_CHAT file. apply writes the change in the background.
            repository.contextRef.get().getSharedPreferences(repository.contextRef.get().getPackageName(), Context.MODE_PRIVATE).edit().clear().apply();
            repository.contextRef.get().getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE).edit().clear().apply();
            // The token is dropped last, just before the listener is told of the success.
            AuthTokenManager.getInstance().setBearerToken(null);
            callback.onSuccess(response.body());
        }else {
            // The patient is looked up by the stored user id. If none is found, nothing is saved
            // and only the error is reported.
            SettingRepository settingRepo = new SettingRepository(repository.contextRef.get());
            Patient patient = settingRepo.getByCode(AppPreferences.getInstance().getUserId());
            if (patient != null){
                patient.setStatus(2);
                settingRepo.save(patient);
            }
            TimedApiResponse<Boolean> errorResponse = ApiClient.parseBody(response);
            callback.onApiError(errorResponse);
        }
    }

    @Override
    public void onFailure(Call<TimedApiResponse<Boolean>> call, Throwable t) {
        // Applies the same status 2 marking as an error reply before the listener hears of the
        // failure.
        SettingRepository settingRepo = new SettingRepository(repository.contextRef.get());
        Patient patient = settingRepo.getByCode(AppPreferences.getInstance().getUserId());
        if (patient != null){
            patient.setStatus(2);
            settingRepo.save(patient);
        }
        if (ApiClient.isNetworkError(t)){
            callback.onFailure(new NoInternetException());
        }else {
            callback.onFailure(t);
        }
    }
}
