/*
 * Receives Firebase data messages and turns them into notifications, bus events and profile
 * updates. onMessageReceived accepts a message only when it has data and a user id is stored.
 * routeMessage then parses the param JSON: without a notification envelope the message is treated
 * as chat; otherwise the envelope type picks a request whose callback in this package does the
 * rest. Profile sync runs as a chain: refreshApp fetches the profile, LoadCallback saves it and
 * resaveApp uploads a copy. New registration tokens are stored in preferences, and the load action
 * reads them back from there.
 */
package th.or.quatevio.ad.ramaapp.fcm;

import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.Map;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.activity.AppDetailActivity;
import th.or.quatevio.ad.ramaapp.activity.ChatActivity;
import th.or.quatevio.ad.ramaapp.activity.MainActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.localnotificationservice.NotificationHelper;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model3.ChatMessage;
import th.or.quatevio.ad.ramaapp.model3.Notification2;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These values match the envelope type. They are final with literal initializers, which makes
     * them compile-time constants and lets the switch in routeMessage use them as case labels.
     */
    private final int actionLoad = 1;
    private final int actionPostpone = 2;
    private final int actionAnnounce = 3;
    private final int actionSync = 4;
    private final int actionCallQueue = 5;
    String tag = MyFirebaseMessagingService.class.getSimpleName();

    private void handleCallQueue(String msg, Notification2.NotificationEnvelope action) {
        // The true flag, the stored user id and the envelope's appointment ref go to the
        // appointment request; CallQueueCallback builds the notification once it completes.
        ApiRepository2.getInstance().getAppointment(true, AppPreferences.getInstance().getUserId(), action.getData().getAppointmentRef(), new CallQueueCallback(this, action, msg));
    }

    private void storeToken(String token) {
        // The stored token is later sent with the membership request for the load action.
        AppPreferences.getInstance().setRegId(token);
    }

    @Override
    public void onNewToken(String s) {
        Log.e(tag, "Refreshed token");
        storeToken(s);
    }

    public MyFirebaseMessagingService() {

    }

    private void showChatNotification(String message) {
        // The param JSON must hold an object under the Message key; the chat message is
        // deserialized from that object.
        JsonObject json = new JsonParser().parse(message).getAsJsonObject().get("Message").getAsJsonObject();

        if (json != null) {
            ChatMessage msg2 = ApiClient.createGson().fromJson(json, ChatMessage.class);
            AppointmentRepository appointmentRepository = new AppointmentRepository(getBaseContext());
            // Chat notifications are tied to a local appointment found by the message's
            // conversation; when none matches, the method returns without an event or a
            // notification.
            Appointment app = appointmentRepository.findAppointment(msg2.getConversation());
            if (app != null) {
                app.setBadge(1);
                // Setting the badge to 1 and inserting the appointment again persists the unread
                // mark before the event reads it back as the page count.
                appointmentRepository.insert(app);
            } else return;

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getBaseContext());
            // Messages of type 11 take a fixed title; every other type uses the message content as
            // the title.
            String title = msg2.getType() == 11 ? "ข้อความรูปภาพ" : msg2.getContent();
            Intent intent = new Intent(getBaseContext(), MainActivity.class);

            Intent resultIntent = new Intent(getBaseContext(), AppDetailActivity.class);
            resultIntent.putExtra("AppSelectedId", app.getAppointmentId());
            resultIntent.putExtra("viewType", "notifyCenter");

            Intent chatIntent = new Intent(getBaseContext(), ChatActivity.class);
            chatIntent.putExtra("AppSelectedId", app.getAppointmentId());

            stackBuilder.addNextIntent(intent);
            stackBuilder.addNextIntent(resultIntent);
            // The three intents stack the main screen, the appointment detail and the chat, so
            // backing out of the chat opened from the notification passes through the detail
            // screen first.
            stackBuilder.addNextIntent(chatIntent);

            PhotoDetail detail = new PhotoDetail();
            detail.setTitle(app.getAppointmentId());
            detail.setIndex(2);
            detail.setDate(title);
            detail.setCategory(getString(R.string.app_name));
            detail.setTag("chat");
            detail.setPageCount(app.getBadge());
            // The event carries index 2, the chat tag, the badge count and the single chat message
            // as its list.
            detail.setPhotos(Collections.singletonList(msg2));

            MainThreadBus.getInstance().post(detail);
            NotificationHelper.showDefaultNotification(getBaseContext(), title, msg2.getMessageId(), stackBuilder);
        }
    }

    /**
     * Called if message is received.
     *
     * @param remoteMessage received message.
     */

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(tag, "From: " + remoteMessage.getFrom());
        Log.e(tag, "Message data payload: " + remoteMessage.getData());
        // Messages without data are ignored; a missing message key becomes an empty string.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            String message = data.containsKey("message") ? data.get("message") : "";
            // Routing and the badge refresh happen only while a user id is stored; pushes that
            // arrive while no user id is stored are dropped.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getUserId())) {
                routeMessage(data, message);
                // The shortcut badge refresh runs after routeMessage returns, even when routing
                // handled nothing.
                AppPreferences.getInstance().updateShortcutBadge();
            }
        }
    }

    private void handlePostpone(String message, Notification2.NotificationEnvelope action) {
        ApiRepository2.getInstance().getAppointment(true, AppPreferences.getInstance().getUserId(), action.getData().getAppointmentRef(), new PostponeCallback(this, action, message));
    }

    private void handleAnnounce(String msg, Notification2.NotificationEnvelope action) {
        // For announcement pushes, the envelope's appointment ref field is sent as the
        // advertisement id.
        ApiRepository2.getInstance().getAdvertisement(action.getData().getAppointmentRef(), new AnnounceCallback(this, msg));
    }

    private void refreshApp(Patient latest) {
        // The profile is fetched with the patient's personal token; LoadCallback receives this
        // same Patient object and may pass it to resaveApp.
        ApiRepository.getInstance().getProfile(latest.getPersonalToken(), new LoadCallback(this, latest));
    }

    private void routeMessage(Map<String, String> data, String message) {
        Log.e(tag, message);
        if (data.containsKey("param")) {
            String param = data.get("param");
            Log.e(tag, param);

            // An empty param is skipped; malformed JSON makes Gson throw a JsonSyntaxException out
            // of this method.
            if (!TextUtils.isEmpty(param)) {
                //parse json
                Gson parser = new Gson();
                Notification2 response = parser.fromJson(param, Notification2.class);
                if (response != null) {
                    Notification2.NotificationEnvelope action = response.getNotiData();
                    //action is null if chat message
                    if (action == null)
                        showChatNotification(param);
                    else {
                        SettingRepository repository = new SettingRepository(getBaseContext());

                        // Types outside 1 to 5 match no case and are dropped silently.
                        switch (action.getType()) {
                            case actionLoad:
                                // The load action re-sends membership for the latest stored
                                // patient, with the stored registration token and user id;
                                // ServiceCallback ignores the result.
                                Patient patient = repository.getLatest();
                                ApiRepository2.getInstance().getMembership(patient, AppPreferences.getInstance().getRegId(), AppPreferences.getInstance().getUserId(), false, new ServiceCallback(this));

                                break;
                            case actionPostpone:
                                handlePostpone(message, action);
                                break;
                            case actionAnnounce:
                                handleAnnounce(message, action);
                                break;
                            case actionSync:
                                // The sync action passes the latest stored patient into the
                                // profile refresh chain.
                                refreshApp(repository.getLatest());
                                break;
                            case actionCallQueue:
                                handleCallQueue(message, action);
                                break;
                        }
                    }
                }
            }
        } else {
            // Data without a param key is only logged.
            Log.e(tag, "unHandle msg: " + data);
        }
    }

    // uploads a copy of the patient's stored fields
    void resaveApp(Patient app) {
        // Because the copy is built field by field, a field added to Patient reaches the upload
        // only if a setter call is added here.
        Patient patient = new Patient();
        patient.setUserId(app.getUserId());
        patient.setFirstname(app.getFirstname());
        patient.setLastname(app.getLastname());
        patient.setMobile(app.getMobile());
        patient.setEmail(app.getEmail());
        patient.setCitizenId(app.getCitizenId());
        patient.setInitial(app.getInitial());
        patient.setBirthDate(app.getBirthDate());
        patient.setAge(app.getAge());
        patient.setHospitalNumber(app.getHospitalNumber());
        patient.setId(app.getId());
        patient.setGender(app.getGender());
        patient.setIsSms(app.getIsSms());
        patient.setStatus(app.getStatus());
        patient.setProfileImage(app.getProfileImage());
        patient.setIsEmail(app.getIsEmail());
        // The local fields too, since SaveMemberCallback stores this copy as the signed-in user.
        patient.setUserIsCurrent(app.getUserIsCurrent());
        patient.setUserInfo(app.getUserInfoJson());
        patient.setWarningDay(app.getWarningDay());
        patient.setWarningSound(app.getWarningSound());
        patient.setIsNotification(app.getIsNotification());
        patient.setUserName(app.getUserName());
        // The copy, not the caller's object, goes to the membership edit, and DetailCallback
        // handles the response.
        ApiRepository2.getInstance().editMembership(patient, new DetailCallback(this));
    }
}
