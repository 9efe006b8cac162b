/*
 * Lets the user pick an alert sound from the files in the app's Sounds asset folder, preview it,
 * and store the choice on the latest Patient. onResume reloads the patient and builds the list,
 * enabling entries whose file name contains the stored sound name. SoundItemClickListener handles
 * taps, and playSelectedSound is a static way into the private playSound. Pressing back releases
 * the player and saves whatever searchText then holds as the warning sound.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.ListView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.adapters.SoundListAdapter;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model2.Setting;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.MusicPlayer;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class SoundDetailActivity extends AppCompatActivity {

    /**
     * Filled from the patient's stored warning sound in loadSoundList, and written back by
     * saveSoundSetting.
     */
    String searchText;
    private Toolbar toolbar;
    private FirebaseAnalytics analytics;
    private String soundDir = "Sounds/";
    MusicPlayer player;

    static void playSelectedSound(SoundDetailActivity activity, String soundName) {
        activity.playSound(soundName);
    }

    /**
     * Requires onResume to have loaded a non-null patient first. A new SettingRepository is built
     * for each save.
     */
    final void saveSoundSetting() {
        Patient user = this.user;
        user.setWarningSound(searchText);
        new SettingRepository(this).save(user);
    }

    private Patient user;

    private void loadSoundList() {
        searchText = user.getWarningSound();

        String[] soundNames;
        try {
            // Lists the file names in the Sounds asset folder; an IOException leaves the array
            // null.
            soundNames = getAssets().list("Sounds");
        } catch (IOException e) {
            e.printStackTrace();
            soundNames = null;
        }

        List<Setting> list = new ArrayList<>();
        for (String soundName : soundNames) {
            Setting setting = new Setting();
            setting.setKey(soundName);

            // Matching is a case-insensitive substring test. For example, a stored "bell" enables
            // both "Bell.mp3" and "bell2.mp3". With no stored name every entry keeps the Setting
            // default.
            if (!TextUtils.isEmpty(searchText)) {
                setting.setEnabled(soundName.toLowerCase().contains(searchText.toLowerCase()));
            }

            list.add(setting);
        }

        ListView soundListView = findViewById(R.id.SoundlistView);
        SoundListAdapter adapter = new SoundListAdapter(this, list);
        soundListView.setAdapter(adapter);

        soundListView.setOnItemClickListener(new SoundItemClickListener(this, soundListView));

    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            android.support.v7.app.ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.setting_soundalert);
        }
        toolbar.setNavigationOnClickListener(new SoundDetailCloseListener(this));
    }

    @Subscribe
    public void handleChatMessageBus(PhotoDetail event) {
        if (event != null) {
            String txt;
            if (!TextUtils.isEmpty(event.getDate())) {
                txt = event.getDate();
            } else if (!TextUtils.isEmpty(event.getSummary())) {
                txt = event.getSummary();
            } else {
                txt = null;
            }
            if (txt != null) {
                AppUtils.showPopupNotification(toolbar, this, event.getTitle(), String.valueOf(event.getIndex()), txt, event.getTag(), event.getCategory());
            }

        }
    }

    @Override
    public void onBackPressed() {

        // Releases any preview player before saving the choice and letting the default back
        // handling close the screen.
        if (player != null) player.release();

        saveSoundSetting();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soundwarning);
        analytics = FirebaseAnalytics.getInstance(this);
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // The patient and the list are rebuilt on every resume, so the enabled entries reflect the
        // last saved setting.
        super.onResume();
        analytics.setCurrentScreen(this, "SettingNotiSound", null);
        SettingRepository repository = new SettingRepository(this);
        user = repository.getLatest();
        loadSoundList();
    }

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

    private void playSound(String soundName) {
        // Existence is checked by opening the asset under soundDir. A missing file shows a short
        // Thai toast instead of playing.
        if (soundExists(getAssets(), soundName)) {
            AssetFileDescriptor afd;
            try {
                afd = getAssets().openFd(soundDir + soundName);
            } catch (IOException e) {
                e.printStackTrace();
                afd = null;
            }

            // The previous player is released before it is replaced, so its reference is not
            // dropped while still held.
            if (player != null) player.release();
            player = new MusicPlayer(afd);
            player.play();
        } else {
            Toast.makeText(getApplicationContext(), "ไม่พบไฟล์เสียง", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the asset at soundDir + path opens without an IOException; the stream
     * is closed at once.
     */
    public boolean soundExists(AssetManager manager, String path) {
        try {
            manager.open(soundDir + path).close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

}
