/*
 * Runs a chat screen tied to one appointment change. onCreate loads the patient and appointment
 * from local repositories, restores the cached history from a per-room text file, posts an opening
 * frame on the bus, and then shows the reschedule dialog when the status allows it. Chat messages
 * and appointment updates arrive as PhotoDetail events on the Otto bus between onStart and onStop,
 * and flow through upsertMessage or groupMessagesByDate into the date-grouped lists the
 * ExpandableListView adapter reads. Camera or gallery photos are downscaled to about 600000
 * pixels, turned upright from EXIF, Base64-encoded and posted as BinaryPayload frames on the same
 * bus. Leaving through finishChat posts a final frame, marks unsent messages as failed, writes the
 * history back to the room file and clears the appointment badge.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.adapters.ChatExpandableAdapter;
import th.or.quatevio.ad.ramaapp.activity.openid.LoginActivity;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model3.ChatMessage;
import th.or.quatevio.ad.ramaapp.model2.BinaryPayload;
import th.or.quatevio.ad.ramaapp.model2.DataItem;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.AppointmentChange;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.util.ChatStorage;
import th.or.quatevio.ad.ramaapp.util.DcimFileLocator;
import th.or.quatevio.ad.ramaapp.util.FileLocator;
import th.or.quatevio.ad.ramaapp.util.PicturesFileLocator;
import th.or.quatevio.ad.ramaapp.util.SendState;
import th.or.quatevio.ad.ramaapp.util.ThaiDateFormatter;
import th.or.quatevio.ad.ramaapp.websocket.RamaSocketClientService;

public class ChatActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private FirebaseAnalytics analytics;
    private Gson gson;
    ChatStorage chatUtil;
    /**
     * Progress dialog holder that is shown before each of the two appointment confirm requests is
     * sent.
     */
    ProgressFragment chatRegistry;

    String[] requiredPermissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    String userId = null;
    String appointmentId = null;

    private String doctorId = null;
    private String doctorName = null;
    private String clinicId = null;
    private String clinicName = null;
    /**
     * Appointment status copied from the repository or an event; 3 leads to the reschedule dialog
     * and 5 to the cancellation dialog, both here and in upsertMessage after every message change.
     */
    private int status;

    private ImageView attachButton;
    private TextView sendButton;
    private RelativeLayout rootLayout;
    EditText inputMessage;
    SwipeRefreshLayout swipeRefresh;
    ExpandableListView listView;
    CardView alertCard;
    private TextView alertText;

    // Chat messages list adapter
    ChatExpandableAdapter adapter;

    /**
     * Flat history of this room; finishChat serializes it, and after loadCachedMessages it is the
     * same list object that groupMessagesByDate sorted in place.
     */
    List<ChatMessage> messages;
    /**
     * Day keys in dd-MM-yyyy form, one per group, in the order the adapter shows them;
     * upsertMessage appends a new key when a message falls on an unseen day.
     */
    private List<String> dateHeaders;
    /**
     * Maps each day key to that day's messages; the adapter is built from this map and
     * dateHeaders, so replacing either object needs a new adapter through updateAdapter.
     */
    private HashMap<String, List<ChatMessage>> messageGroups;

    /**
     * The appointment's own stored date, not the change record's date; showRescheduleDialog splits
     * it on T to show the new time.
     */
    private String newAppointmentTime2;

    // Chat room id
    String chatRoomId = null;
    String requestId = null;

    /**
     * Both times are expected as text with a T between date and time, because showAppointmentInfo
     * splits them there; they stay null when the appointment has no change record.
     */
    private String oldAppointmentTime = null;
    private String newAppointmentTime = null;
    /**
     * Starts true, so the first toggleTitleVisibility call, made by showAppointmentInfo in
     * onCreate, hides the title block.
     */
    private boolean titleVisible = true;

    /**
     * Absolute path of the file handed to the camera by createImageFile; onActivityResult reads it
     * and clears it after each capture, whether the capture succeeds or throws.
     */
    private String photoPath;

    /**
     * Assigned at the end of onCreate and read only when a camera file is created, which happens
     * after the user picks the camera.
     */
    private FileLocator directoryProvider = null;

    ChatMessage lastMessage = null;
    private String rejectReason = null;
    /**
     * Set once the reschedule dialog has been shown, so the repeated status checks in
     * upsertMessage do not stack more of them.
     */
    boolean alertShown = false;


    /**
     * Puts the up arrow on the action bar; a tap on it goes to a listener given this activity
     * instead of the default up handling.
     */
    private void setupToolbar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("ติดต่อพยาบาล");
        }
        toolbar.setNavigationOnClickListener(new LeaveChatClickListener(this));
    }

    private void setupListeners() {
        // Send button click listener
        sendButton.setOnClickListener(new SendMessageClickListener(this));
        attachButton.setOnClickListener(new ChatActionClickListener(this));
        listView.setOnChildClickListener(new ChatChildClickListener(this));
        listView.setOnTouchListener(new HideKeyboardTouchListener(this));

        // Swipe to refresh listener
        swipeRefresh.setOnRefreshListener(new ChatRefreshListener(this));
    }

    /**
     * Must run before any method that touches the views; onCreate calls it right after the toolbar
     * is set up. The progress fragment created here is the one the two appointment confirm
     * requests show.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.root_layout);
        chatRegistry = ProgressFragment.newInstance();
        attachButton = findViewById(R.id.btnAttach);
        sendButton = findViewById(R.id.btnSend);
        inputMessage = findViewById(R.id.inputMsg);
        swipeRefresh = findViewById(R.id.swiperefresh);
        // The list is looked up inside the refresh layout, so the layout must place it as a child
        // of that view.
        listView = swipeRefresh.findViewById(R.id.lvExp);
        alertCard = findViewById(R.id.AlertCardView);
        alertText = findViewById(R.id.tvAlertAppt);

        alertCard.getUseCompatPadding();
    }

    private void initData() {
        messages = new ArrayList<>();
        dateHeaders = new ArrayList<>();
        messageGroups = new HashMap<>();
        gson = new GsonBuilder().create();
        // Gives access to the per-room history files, the frame builder and the connection id used
        // throughout.
        chatUtil = new ChatStorage(getApplicationContext());
    }

    /**
     * Posting defers the scroll runnable until after the list's pending layout pass, so the rows
     * it scrolls to are in place.
     */
    private void scrollToBottom() {
        listView.post(new ScrollToLastRunnable(this));
    }

    /**
     * Fills the header block with clinic and doctor and with the old and new times. Both times
     * must be non-null text containing T. Each is split into a date part at index 0 and a time
     * part at index 1. The two parts are formatted separately and joined with a fixed word between
     * them.
     */
    private void showAppointmentInfo() {

        TextView textViewClinicandDoctor = findViewById(R.id.textViewDepValue);
        TextView textViewOldAppDate = findViewById(R.id.textViewOldAppDateValue);
        TextView textViewNewAppDate = findViewById(R.id.textViewNewAppDateValue);

        String[] oldDateTime = oldAppointmentTime.split("T");
        String[] newDateTime = newAppointmentTime.split("T");

        textViewClinicandDoctor.setText(new StringBuilder().append(clinicName).append("-").append(doctorName));
        textViewOldAppDate.setText(new StringBuilder().append(ThaiDateFormatter.getInstance().formatShortThaiDate(oldDateTime[0])).append(" เวลา ").append(ThaiDateFormatter.getInstance().formatTimeThai(oldDateTime[1])));
        textViewNewAppDate.setText(new StringBuilder().append(ThaiDateFormatter.getInstance().formatShortThaiDate(newDateTime[0])).append(" เวลา ").append(ThaiDateFormatter.getInstance().formatTimeThai(newDateTime[1])));

        // titleVisible is still true on the first call, so this hides the header block right after
        // filling it; the menu item can show it again.
        toggleTitleVisibility(null);
    }

    /**
     * Sets the banner text colour and schedules two runnables. The show runnable runs on the main
     * looper after one second, and the hide runnable runs at four seconds, three seconds later.
     * The second Handler binds to the calling thread's looper, so the caller must run on a thread
     * that has one, as onCreate does.
     */
    final void showAlert() {

        alertText.setTextColor(Color.BLACK);

        new Handler(Looper.getMainLooper()).postDelayed(new ShowBannerRunnable(this), 1000);
        new Handler().postDelayed(new HideBannerRunnable(this), 4000);
    }

    /**
     * Builds a unique file such as IMG_<yyyyMMdd_HHmmss>_<digits>.jpg, since createTempFile
     * inserts its own digits between prefix and suffix. When getPhotoDirectory returns null, Java
     * places the file in the default temporary directory. The path is kept in photoPath for
     * onActivityResult.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";

        File image = File.createTempFile(imageFileName,".jpg",getPhotoDirectory());

        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Asks the repository to clear notifications for the current user; the reply goes to a
     * callback holding this activity.
     */
    private void fetchHistory() {
        ApiRepository2.getInstance().clearNotification(userId, new ChatResultCallback(this));

    }

    /**
     * Shows the progress dialog, then sends an approval for the appointment change, passing the
     * user id for both user parameters; the reply goes to the callback holding this activity.
     */
    final void requestHistory() {
        chatRegistry.showDialog(this);
        ApiRepository2.getInstance().approveAppointmentConfirm(appointmentId, userId, userId, new FeedbackOpener(this));
    }

    /**
     * Same sequence as the approval request, but sends a rejection of the appointment change
     * instead.
     */
    final void requestLatest() {
        chatRegistry.showDialog(this);
        ApiRepository2.getInstance().rejectAppointmentConfirm(appointmentId, userId, userId, new ChatResultHandler(this));
    }

    /**
     * Broadcasts the captured file to the media scanner so it shows up in galleries; photoPath
     * must still be set when this runs.
     */
    private void scanMediaFile() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(photoPath)));
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Returns the app folder under the locator's directory and creates it as needed. mkdirs
     * returns false both on failure and when the folder already exists, so exists is checked
     * before giving up. The result is null when storage is not mounted or the folder cannot be
     * made.
     */
    private File getPhotoDirectory() {
        File storageDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = directoryProvider.getFile(getAppFolderName());
            if (storageDir != null) {
                if (! storageDir.mkdirs()) {
                    if (! storageDir.exists()){
                        Log.d("CameraSample", "failed to create directory");
                        return null;
                    }
                }
            }
        } else {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }
        return storageDir;
    }

    /**
     * Otto delivers PhotoDetail events here only while the activity is registered, between onStart
     * and onStop. Any tag other than chat is handled as an appointment update: a popup is shown,
     * the appointment is reloaded and its fields refreshed, and status 5 or 3 picks the cancel or
     * reschedule dialog before returning. The chat tag carries messages, either as a batch to
     * merge or as single updates.
     */
    @Subscribe
    public void busEventReceiver(PhotoDetail event) {

        // In the chat branch status keeps this index value, and upsertMessage later checks it for
        // 3 or 5.
        status = event.getIndex();

        if(!event.getTag().equals("chat")){

            AppUtils.showPopupNotification(toolbar, this, event.getTitle(), String.valueOf(status), event.getSummary(), event.getTag(), event.getCategory());

            // Re-reads the record so the dialogs below show the latest change fields, loaded the
            // same way onCreate loads them.
            Appointment appoint = new AppointmentRepository(this).getAppointment(appointmentId);

            AppointmentChange appChange = appoint.getAppointmentChange();

            status = appoint.getStatus();
            newAppointmentTime2 = appoint.getAppointmentDate();

            if(appChange != null){
                doctorId = String.valueOf(appChange.getPostponeDoctorCode());
                doctorName = appChange.getPostponeDoctorName();
                clinicId = String.valueOf(appChange.getPostponeClinicCode());
                clinicName = appChange.getPostponeClinicName();
                chatRoomId = appChange.getConversationId();
                oldAppointmentTime = appChange.getPostponeAppointmentDate();
                newAppointmentTime = appChange.getChangeDate();
                requestId = appChange.getRequestId();
                rejectReason = appChange.getRejectReason();
            }

            if(status == 5) {
                showCancelDialog();
            }else if(status == 3){
                showRescheduleDialog();
            }

            return;
        }

        // Batch path: messages not already in the list are appended, then the whole list is
        // regrouped. Regrouping creates new header and map objects, so the adapter is rebuilt
        // rather than just notified.
        if(event.isSelected()) {

            for (ChatMessage dao : event.getPhotos()) {

                // contains relies on ChatMessage equality, so a message already present is skipped
                // rather than added twice.
                if (messages.contains(dao)) continue;
                messages.add(dao);
            }
            groupMessagesByDate(messages);

            updateAdapter();

        } else {

            // Single updates go through upsertMessage one at a time; a message for another
            // conversation is not added to this room, but it still raises a popup.
            if(event.getPhotos() != null) {

                for (ChatMessage dao: event.getPhotos()) {
                    upsertMessage(dao);
                    if (!dao.getConversation().equals(chatRoomId)) {
                        AppUtils.showPopupNotification(toolbar, this, event.getTitle(), String.valueOf(status), event.getDate(), event.getTag(), event.getCategory());
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 1: { //    CAPTURE FROM CAMERA

                try {
                    // Runs only when the camera returned OK and a target path exists. The
                    // bounds-only decode fills outMimeType for the payload type without loading
                    // pixels. The pixels are then read through decodeScaledBitmap and turned
                    // upright.
                    if (resultCode == RESULT_OK && photoPath != null) {

                        scanMediaFile();
                        Uri photoUri = Uri.fromFile(new File(photoPath));

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(photoPath, options);

                        Bitmap bm = decodeScaledBitmap(photoUri);

                        bm = rotateBitmap(bm, photoPath);

                        String fileExt = "jpg";
                        String base64Image = encodeToBase64(bm, fileExt);

                        // The fresh uuid is this message's key: upsertMessage later matches any
                        // update with the same uuid and copies its status, id and time onto this
                        // entry, while the server id starts empty.
                        String imgMessageId = UUID.randomUUID().toString();

                        ChatMessage dao = new ChatMessage();
                        dao.setFromName(userId);
                        dao.setSelf(true);
                        dao.setTimestamp(org.joda.time.DateTime.now().getMillis());
                        dao.setType(11);
                        dao.setUuid(imgMessageId);
                        dao.setMessageId("");
                        dao.setConversation(chatRoomId);
                        dao.setStatus(SendState.Sending.toString());

                        DataItem item = new DataItem(base64Image);
                        item.setName(imgMessageId);
                        item.setType(options.outMimeType);
                        dao.setMessageDao(item);
                        // The message appears in the list right away with Sending state, before
                        // its frame is posted.
                        upsertMessage(dao);

                        // The DataItem is serialized to JSON and built into a type 11 frame with
                        // the uuid and room id; the frame is posted on the bus for other code to
                        // handle, not written to a socket here.
                        String content = gson.toJson(item);
                        BinaryPayload request = new BinaryPayload(chatUtil.buildMessageBytes(11, content, imgMessageId, chatRoomId));

                        MainThreadBus.getInstance().post(request);

                        // Clearing the path keeps a later result from reusing an old file; the
                        // catch clears it too and drops the error without showing anything.
                        photoPath = null;
                    }
                } catch (Exception ex){
                    photoPath = null;
                }
                break;
            }
            case 3: { // ADD PHOTO FROM LIBRARY

                if (resultCode == RESULT_OK){
                    Uri selectedImageUri = data.getData();
                    String imgPath = null;
                    try {
                        // The file path from the DATA column is only for the EXIF read and the
                        // extension; a gallery may give none. The image is read through the uri.
                        imgPath = getRealPath(this, selectedImageUri);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // A separate stream is opened only to read bounds and type, because
                        // decoding consumes the stream; decodeScaledBitmap opens its own streams
                        // again.
                        InputStream bounds = getContentResolver().openInputStream(selectedImageUri);
                        BitmapFactory.decodeStream(bounds, null, options);
                        bounds.close();

                        Bitmap bm = decodeScaledBitmap(selectedImageUri);
                        // Rotation reads EXIF from a file path, so an image without one is sent as
                        // decoded.
                        if (imgPath != null) {
                            bm = rotateBitmap(bm, imgPath);
                        }

                        // The extension only picks PNG or JPEG in encodeToBase64; any other value
                        // is encoded as JPEG. Without a path it comes from the image's type.
                        String fileExt = imgPath != null ? MimeTypeMap.getFileExtensionFromUrl(imgPath.replaceAll("\\s",""))
                                : MimeTypeMap.getSingleton().getExtensionFromMimeType(options.outMimeType);
                        String base64Image = encodeToBase64(bm, fileExt);
                        String imgMessageId = UUID.randomUUID().toString();

                        ChatMessage dao = new ChatMessage();
                        dao.setFromName(userId);
                        dao.setSelf(true);
                        dao.setTimestamp(org.joda.time.DateTime.now().getMillis());
                        dao.setType(11);
                        dao.setUuid(imgMessageId);
                        dao.setMessageId("");
                        dao.setConversation(chatRoomId);
                        dao.setStatus(SendState.Sending.toString());

                        DataItem item = new DataItem(base64Image);
                        item.setName(imgMessageId);
                        item.setType(options.outMimeType);
                        dao.setMessageDao(item);
                        upsertMessage(dao);

                        String content = gson.toJson(item);
                        BinaryPayload request = new BinaryPayload(chatUtil.buildMessageBytes(11, content, imgMessageId, chatRoomId));

                        MainThreadBus.getInstance().post(request);

                    } catch (Exception ex) {
                        // Any failure in this branch ends in an error dialog that shows the
                        // exception's message.
                        AppUtils.showMessageDialog(this, "เกิดข้อผิดพลาด", ex.getMessage());
                    }
                }
                break;
            }
        }
    }

    /**
     * Back goes through finishChat, so the history is saved and the final frame posted before the
     * screen closes.
     */
    @Override
    public void onBackPressed() {
        finishChat();
    }

    /**
     * Order matters here. Views are bound first. A missing patient, or one with status 2, sends
     * the user to login and stops setup. Then the socket is started or a chat token is requested,
     * and only after initData can the cached history be read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_expandable);

        analytics = FirebaseAnalytics.getInstance(this);

        setupToolbar();
        bindViews();

        Intent i = getIntent();
        appointmentId = i.getStringExtra("AppSelectedId");

        SettingRepository patientRepository = new SettingRepository(this);
        Patient patient =  patientRepository.getLatest();

        userId = patient != null ? patient.getUserId() : null;

        // This path returns before initData, so none of the lists, the adapter or gson exist
        // afterwards.
        if (patient == null || patient.getStatus() == 2) {
            Log.e(ChatActivity.class.getSimpleName(), "onCreate: user is null");
            Intent intent = new Intent( this, LoginActivity.class );
            intent.putExtra("from_activity", "notifyCenter");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;
        }

        // When the socket is not open, a banner is flashed through showAlert; setup continues
        // either way.
        if(!RamaSocketClientService.getState().equals(WebSocketState.OPEN)) {
            Log.e(ChatActivity.class.getSimpleName(), "onCreate: socket not open");
            showAlert();
        }
        // With a bearer token the socket service is started in the foreground; otherwise the token
        // manager is asked to start the chat instead.
        if (AuthTokenManager.getInstance().getBearerToken() != null) {
            Log.e(ChatActivity.class.getSimpleName(), "onCreate: token not null start socket");
            ContextCompat.startForegroundService(this, new Intent(this, RamaSocketClientService.class));
        } else {
            Log.e(ChatActivity.class.getSimpleName(), "onCreate: get chat token");
            AuthTokenManager.getInstance().startChat();
        }

        initData();

        AppointmentRepository appointmentRepository = new AppointmentRepository(this);
        // An appointment must exist for the id passed in the intent; its change record, when
        // present, fills the doctor, clinic, room and time fields used below.
        Appointment appoint = appointmentRepository.getAppointment(appointmentId);

        AppointmentChange appChange = appoint.getAppointmentChange();

        status = appoint.getStatus();
        newAppointmentTime2 = appoint.getAppointmentDate();

        if(appChange != null){
            doctorId = String.valueOf(appChange.getPostponeDoctorCode());
            doctorName = appChange.getPostponeDoctorName();
            clinicId = String.valueOf(appChange.getPostponeClinicCode());
            clinicName = appChange.getPostponeClinicName();
            chatRoomId = appChange.getConversationId();
            oldAppointmentTime = appChange.getPostponeAppointmentDate();
            newAppointmentTime = appChange.getChangeDate();
            requestId = appChange.getRequestId();
            rejectReason = appChange.getRejectReason();
        }

        // Reads the history file named after chatRoomId, so it must come after the change fields
        // are copied.
        loadCachedMessages();

        // Without a room id, a type 20 frame is posted with doctorId|clinicId as content and
        // addressed to the connection id; doctor 12 and clinic 7 give 12|7. With a room id, a type
        // 41 frame with empty content goes to that room.
        if(TextUtils.isEmpty(chatRoomId)){
            String conversation = doctorId + "|" + clinicId;
            MainThreadBus.getInstance().post(new BinaryPayload(chatUtil.buildMessageBytes(20, conversation, UUID.randomUUID().toString(), chatUtil.getConnectionId())));
        } else {
            MainThreadBus.getInstance().post(new BinaryPayload(chatUtil.buildMessageBytes(41, "", UUID.randomUUID().toString(), chatRoomId)));
        }

        // Needs the old and new times copied from the change record above.
        showAppointmentInfo();

        // Builds the adapter from the groups filled by loadCachedMessages; upsertMessage relies on
        // this adapter existing.
        updateAdapter();

        // Scrolls only when the cache produced at least one day group.
        if(dateHeaders.size()>0){
            scrollToBottom();
        }

        fetchHistory();

        // Shows the reschedule dialog at most once, and only when status is 3.
        showRescheduleDialog();

        setupListeners();

        // Chooses the locator for the photo folder; it is first used when the camera file is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            directoryProvider = new PicturesFileLocator();
        } else {
            directoryProvider = new DcimFileLocator();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true for every item, so none reaches the default handling; only the hide-subtitle
     * item does anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Action toggle title bar
        int id = item.getItemId();
        if (id == R.id.action_hideSubTitle) {

            toggleTitleVisibility(item);

        }

        return true;
    }

    /**
     * Code 1002 opens the gallery (request 3) and 1003 opens the camera (request 1) when the first
     * two results are granted. Otherwise, when the system would not show a rationale for the
     * camera permission, a snackbar offers a Settings action. When it would show one, nothing
     * appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1002: {

                if ((grantResults.length > 0)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    launchMediaIntent(3);
                } else if (! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    Snackbar snackbar = Snackbar.make(rootLayout,
                            "Access Camera and Storage Denied",
                            Snackbar.LENGTH_LONG)
                            .setAction("Settings", new PhotoPermissionListener(this));

                    // Changing action button text color
                    snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
                    snackbar.show();
                }
                break;
            }
            case 1003: {

                if ((grantResults.length > 0)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    launchMediaIntent(1);
                } else if ( ! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    Snackbar snackbar = Snackbar.make(rootLayout,
                            "Access Camera and Storage Denied",
                            Snackbar.LENGTH_LONG)
                            .setAction("Settings", new CapturePermissionListener(this));

                    // Changing action button text color
                    snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
                    snackbar.show();
                }

                break;
            }
        }
    }

    /**
     * Reports this screen to analytics under a fixed name each time it comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, "AppointmentChat", null /* class override */);
    }

    /**
     * Paired with the unregister in onStop, so bus events reach busEventReceiver only while the
     * activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();

        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        MainThreadBus.getInstance().unregister(this);
    }

    /**
     * The option doubles as the request code, so onActivityResult sees 1 for the camera and 3 for
     * the gallery. For the camera, a file is created and exposed through the FileProvider
     * authority. Every app that can handle the capture intent is granted read and write access to
     * that uri, so it can store the photo there.
     */
    final void launchMediaIntent(int option) {
        Intent mediaIntent = null;
        Uri photoURI;

        switch(option){

            case 1: { // Launch Camera Intent
                try {

                    photoURI = FileProvider.getUriForFile(this, "th.or.quatevio.ad.ramaapp.provider", createImageFile());

                    if (photoURI != null)
                        mediaIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
                    mediaIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(mediaIntent, PackageManager.MATCH_DEFAULT_ONLY);

                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }catch(IOException ex) {
                    ex.printStackTrace();
                    photoPath = null;
                    return;
                }

                break;
            }
            case 3: { // Launch Gallery Intent
                mediaIntent = new Intent(Intent.ACTION_PICK);
                mediaIntent.setType("image/*");
                break;
            }
        }

        startActivityForResult(mediaIntent, option);
    }

    /**
     * Shown at most once per activity, because alertShown is set before show, and only for status
     * 3. The new time comes from the appointment's own date, split on T into date and time.
     * Touching outside or pressing back does not dismiss it; its button and key handling live in
     * listeners given this activity and dialog.
     */
    private void showRescheduleDialog() {

        if (!alertShown) {

            if (status == 3) {

                String[] tokens = newAppointmentTime2.split("T");
                String dateOnly = tokens[0];
                String timeOnly = tokens[1];
                String msg = "เวลานัดหมายใหม่ของคุณคือ " + ThaiDateFormatter.getInstance().formatShortThaiDate(dateOnly) + " เวลา " + ThaiDateFormatter.getInstance().formatTimeThai(timeOnly);

                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle("อนุมัติเลื่อนนัด");
                dialog.setMessage(msg);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_ok),
                        new ChatExitDialogListener(this, dialog));
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new ChatExitKeyListener(this, dialog));

                alertShown = true;

                dialog.show();
            }
        }
    }

    /**
     * There is no once flag here, so each call with status 5 shows another dialog, including every
     * call from upsertMessage. The message text embeds rejectReason from the change record.
     */
    private void showCancelDialog() {

       if(status == 5) {

           String msg = "การเลื่อนนัดหมายถูกยกเลิกเนื่องจาก " + rejectReason + " กรุณามาตามวันนัดหมายเดิม";

           AlertDialog dialog = new AlertDialog.Builder(this).create();
           dialog.setTitle("ยกเลิกการเลื่อนนัด");
           dialog.setMessage(msg);
           dialog.setCanceledOnTouchOutside(false);
           dialog.setButton(AlertDialog.BUTTON_POSITIVE, "ตกลง", new ChatDismissListener(this, dialog));
           dialog.setCancelable(false);
           dialog.setOnKeyListener(new ChatKeyDialogListener(this, dialog));

           dialog.show();

        }
    }

    /**
     * A new adapter is needed whenever dateHeaders or messageGroups are replaced, since the
     * adapter is built from those exact objects.
     */
    private void updateAdapter() {
        // Set adapter
        adapter = new ChatExpandableAdapter(dateHeaders,messageGroups);
        listView.setAdapter(adapter);
    }

    /**
     * Reads a JSON list from the file named <chatRoomId>.txt, the file finishChat writes. On
     * success the list replaces messages, the id of its last element is saved as the last message
     * id, and the list is grouped by day. Any exception, such as a missing file, is swallowed and
     * leaves the empty list from initData in place.
     */
    private void loadCachedMessages() {

        String messagesJson;

        try {

            messagesJson = chatUtil.readFile(chatRoomId + ".txt");

            Type historyType = new ChatHistoryTypeToken(this).getType();

            List<ChatMessage> chatItems = gson.fromJson(messagesJson, historyType);

            if(chatItems != null) {

                messages = chatItems;

                // The last element is taken before grouping sorts the list, so it is the last one
                // in file order.
                int last = messages.size() - 1;

                chatUtil.saveLastMessageId(messages.get(last).getMessageId());

                groupMessagesByDate(chatItems);
            }


        } catch (Exception ex){

        }
    }

    /**
     * Bottom sheet with the attach-photo menu; the choice goes to a listener holding this
     * activity.
     */
    final void showAttachMenu(){
        BottomSheet.Builder menu = new BottomSheet.Builder(this);
        menu.title(R.string.import_media);
        menu.sheet(R.menu.menu_chat_attach_photo);
        menu.listener(new ChatAttachmentDialogListener(this));
        menu.show();
    }

    /**
     * Bottom sheet with the resend menu; the choice goes to a listener holding this activity.
     */
    final void showResendMenu() {
        BottomSheet.Builder menu = new BottomSheet.Builder(this);
        menu.title("ไม่สามารถส่งข้อความได้");
        menu.sheet(R.menu.menu_chat_resend_msg);
        menu.listener(new ResendMessageDialogListener(this));
        menu.show();
    }

    /**
     * The closing work runs only for a non-empty history. A type 50 frame with the last message's
     * id is posted to the room. Every message still Sending becomes Failure, so a reload shows it
     * as failed. The list is saved as JSON to the room file, and the appointment's badge is set to
     * 0 and stored again. super.onBackPressed is called directly, so this override is not
     * re-entered.
     */
    final void finishChat(){

        if (messages !=null) {

            if (messages.size() > 0) {

                MainThreadBus.getInstance().post(new BinaryPayload(chatUtil.buildMessageBytes(50, messages.get(messages.size() - 1).getMessageId(), UUID.randomUUID().toString(), chatRoomId)));

                for (int i = 0; i < messages.size(); i++) {
                    ChatMessage dao = messages.get(i);
                    if (dao.getStatus() != null && dao.getStatus().equals(SendState.Sending.toString())) {
                        dao.setStatus(SendState.Failure.toString());
                    }
                }

                // Save chat history to local memory
                String messagesJson = gson.toJson(messages);
                chatUtil.writeFile(chatRoomId + ".txt", messagesJson);

                // Mark that this appointment has read already
                AppointmentRepository apptRepository = new AppointmentRepository(this);
                Appointment appt = apptRepository.getAppointment(appointmentId);
                appt.setBadge(0);
                apptRepository.insert(appt);
            }
        }
        // Back to previous view
        super.onBackPressed();
    }

    /**
     * Reads the EXIF orientation from the file and applies the matching matrix: a turn of 90, 180
     * or -90 degrees, a horizontal mirror, or a turn followed by a mirror for the flipped and
     * transposed cases. If EXIF cannot be read, the orientation counts as undefined and the bitmap
     * comes back unchanged. The platform constants share the standard EXIF values with the support
     * class.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, String photoPath) {
        android.support.media.ExifInterface ei = null;
        try {
            ei = new android.support.media.ExifInterface( photoPath );
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = ei != null ? ei.getAttributeInt( "Orientation", ExifInterface.ORIENTATION_UNDEFINED ) : ExifInterface.ORIENTATION_UNDEFINED;

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate( 90 );
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate( 180 );
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate( -90 );
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale( -1, 1 );
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate( 180 );
                matrix.postScale( -1, 1 );
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate( 90 );
                matrix.postScale( -1, 1 );
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate( -90 );
                matrix.postScale( -1, 1 );
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            case ExifInterface.ORIENTATION_UNDEFINED:
            default:
                return bitmap;
        }
        // The source bitmap is recycled once the turned copy exists, so callers must use only the
        // returned bitmap; a null return means memory ran out.
        try {
            Bitmap oriented = Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true );
            bitmap.recycle();
            return oriented;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Flips the header block between gone and visible; the menu icon points down while the block
     * is hidden and up while it is shown. A null item, as passed by showAppointmentInfo, leaves
     * the icon alone.
     */
    private void toggleTitleVisibility(MenuItem item) {

        LinearLayout title_layout = findViewById(R.id.layout_title);

        if(titleVisible){
            title_layout.setVisibility(TextView.GONE);
            titleVisible = false;
            if(item != null){
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_chevron_down));
            }
        }else{
            title_layout.setVisibility(TextView.VISIBLE);
            titleVisible = true;
            if(item !=null){
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_chevron_up));
            }
        }
    }

    /**
     * Rebuilds the day groups from scratch with fresh header and map objects, so updateAdapter
     * must follow. The list passed in is sorted in place with ByTimeDescComparator. A header is
     * added each time the dd-MM-yyyy key differs from the previous message's key, and each header
     * then collects every message with that key. Three messages keyed A, A, B give headers A and
     * B, holding two messages and one.
     */
    private void groupMessagesByDate(List<ChatMessage> chatItems) {

        // Reset list of dates
        // Reset data in group of dates
        dateHeaders = new ArrayList<String>();
        messageGroups = new HashMap<String, List<ChatMessage>>();

        // Sort messages
        Collections.sort(chatItems, new ByTimeDescComparator(this));

        String dateTmp = "";

        // Looping on all messages to get date headers
        for (int i = 0; i < chatItems.size(); i++) {

            ChatMessage dao = chatItems.get(i);

            if (!dateTmp.equals(chatUtil.formatTimestamp(dao.getTimestamp(), "dd-MM-yyyy"))) {
                dateHeaders.add(chatUtil.formatTimestamp(dao.getTimestamp(), "dd-MM-yyyy"));
                dateTmp = chatUtil.formatTimestamp(dao.getTimestamp(), "dd-MM-yyyy");
            }
        }


        // Looping through each date header to group messages based on date headers
        for (int i = 0; i < dateHeaders.size(); i++) {
            // Each header rescans the whole list, so this step costs the number of headers times
            // the number of messages.
            List<ChatMessage> messageList = new ArrayList<ChatMessage>();
            for (int j = 0; j < chatItems.size(); j++) {
                // Check if date in date headers equal to date in message object
                String messageDate = chatUtil.formatTimestamp(chatItems.get(j).getTimestamp(), "dd-MM-yyyy");
                if (dateHeaders.get(i).equals(messageDate)) {
                    messageList.add(chatItems.get(j));
                }
            }
            // Add to group
            messageGroups.put(dateHeaders.get(i), messageList);
        }
    }

    /**
     * Merges one message into this room by uuid. A known uuid gets the new status, server id and
     * time; an unknown one is appended only when its conversation is this room. The day group for
     * its time key then gets it appended or its copy updated, and an unseen day gets a new header
     * at the end. Afterwards the adapter is notified, the last child selected and the status
     * dialogs checked again. Requires the adapter from updateAdapter.
     */
    void upsertMessage(ChatMessage message) {

        boolean isFound = false;
        // Find the message by id, if it does not exist in current chat room message list, then add it
        for (int i = 0; i <messages.size(); i++) {
            if(messages.get(i).getUuid().equals(message.getUuid())){
                // Update
                messages.get(i).setStatus(message.getStatus());
                messages.get(i).setMessageId(message.getMessageId());
                messages.get(i).setTimestamp(message.getTimestamp());

                isFound = true;
                break;
            }
        }

        // Add new
        if(!isFound){
            // Filter in specific room only
            if(message.getConversation().equals(chatRoomId)){
                messages.add(message);
            }
        }


        // The day search uses the incoming message's time, which for a known uuid may differ from
        // the time the entry had before the update.
        Boolean isFoundDate = false;
        int i;
        for (i = 0; i < dateHeaders.size(); i++) {
            if(!dateHeaders.get(i).equals(chatUtil.formatTimestamp(message.getTimestamp(), "dd-MM-yyyy"))) continue;
            isFoundDate = true;
            List<ChatMessage> messageList = messageGroups.get(dateHeaders.get(i));

            if(!isFound && message.getConversation().equals(chatRoomId)){
                // Update to UI
                messageList.add(message);
            }else{
                // Update the one in list (but only in same list)
                for (int j = 0; j < messageList.size(); j++) {
                    if(messageList.get(j).getUuid().equals(message.getUuid())){

                        // Update
                        messageList.get(j).setStatus(message.getStatus());
                        messageList.get(j).setMessageId(message.getMessageId());
                        messageList.get(j).setTimestamp(message.getTimestamp());
                        break;
                    }
                }
            }
            break;
        }

        // New date group, only for messages of this chat room
        if(!isFoundDate && message.getConversation().equals(chatRoomId)){
            List<ChatMessage> messageList = new ArrayList<ChatMessage>();
            messageList.add(message);
            dateHeaders.add(chatUtil.formatTimestamp(message.getTimestamp(), "dd-MM-yyyy"));
            messageGroups.put(chatUtil.formatTimestamp(message.getTimestamp(), "dd-MM-yyyy"), messageList);
        }

        // The adapter reads the same header list and map changed above, so a notify is enough
        // here.
        adapter.notifyDataSetChanged();

        // Selecting the last item of ExpandableListView
        int groupCount = adapter.getGroupCount();

        // select position  => group position, child position (zero based)
        if (listView.getAdapter().getCount() > 0) {
            listView.setSelectedChild( groupCount - 1, (adapter.getChildrenCount(groupCount - 1)) - 1, true );
        }

        if(status == 3)
            showRescheduleDialog();
        else if(status == 5)
            showCancelDialog();
    }

    /**
     * Finds the smallest step at which width times height divided by the step squared is at most
     * 600000. It decodes with one step less, then scales to about 600000 pixels. For 4000 x 3000
     * (12000000 pixels) the steps give 3000000, 1333333, 750000, then 480000 at step 5. Decoding
     * uses sample size 4, giving 1000 x 750, so y = sqrt(600000 / (1000/750)) ≈ 670 and x ≈ 894.
     * Images at or under 600000 pixels are decoded unchanged. An IOException returns null.
     */
    private Bitmap decodeScaledBitmap(Uri uri){

        int scale = 1;

        try {
            InputStream is = getContentResolver().openInputStream(uri);

            // Decode image size only
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, o);
            is.close();

            // 1 / Math.pow yields a double, so the division does not truncate to zero.
            while (o.outWidth * o.outHeight * (1 / Math.pow(scale, 2)) > 600000) {
                scale++;
            }
            Log.d(ChatActivity.class.getSimpleName(), "scale = " + scale + ", orig-width: " + o.outWidth + ",orig-height: " + o.outHeight);

            Bitmap bitmap = null;
            is = getContentResolver().openInputStream(uri);
            if (scale > 1) {
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                o = new BitmapFactory.Options();
                o.inSampleSize = scale;
                bitmap = BitmapFactory.decodeStream(is, null, o);

                // resize to desired dimensions
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                Log.d(ChatActivity.class.getSimpleName(), "1th scale operation dimenions - width: " + width + ",height: " + height);

                // Keeps the aspect ratio: y is the height and x the width whose product is 600000
                // for this width-to-height ratio.
                double y = Math.sqrt(600000.0 / ((double) width / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) x, (int) y, true);
                bitmap.recycle();
                bitmap = scaledBitmap;

            } else {
                bitmap = BitmapFactory.decodeStream(is);
            }

            is.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Queries the uri for the media DATA column and returns the value on the first row; the
     * finally block closes the cursor whether the read succeeds or throws.
     */
    public String getRealPath(Context context, Uri uri) {

        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };

            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Compresses at quality 100 into a buffer pre-sized to one byte per pixel, then Base64-encodes
     * without line breaks so the string can go straight into the JSON payload. PNG output is
     * lossless, so the quality value matters only for JPEG.
     */
    private String encodeToBase64(Bitmap image, String ext) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(image.getWidth() * image.getHeight());

        switch (ext){
            case "jpg":
            case "jpeg":
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                break;
            case "png":
                image.compress(Bitmap.CompressFormat.PNG, 100, baos);
                break;
            default:
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                break;
        }

        byte[] b = baos.toByteArray();
        String encodeImage = Base64.encodeToString(b, Base64.NO_WRAP);
        return encodeImage;
    }

    /**
     * Name of the folder created under the locator's directory for captured photos.
     */
    private String getAppFolderName() {
        return "RamaApp";
    }
}
