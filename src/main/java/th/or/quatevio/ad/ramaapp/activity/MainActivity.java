/*
 * Runs the app's main screen: a navigation drawer whose list entries swap fragments into one
 * container, plus the login, profile and logout flows. Each resume first takes any profile JSON
 * passed in the launching intent, saves it and starts the matching membership request. Without
 * that JSON it reloads the latest stored user, rebuilds the drawer and opens the screen chosen by
 * the static currentMenu. The signed-in state lives in the user field, and most branches read its
 * status and hospital number. Network work goes through ApiRepository2 with callback classes that
 * receive this activity, and a progress dialog is shown before each request.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;
import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.adapters.NavigationDrawerAdapter;
import th.or.quatevio.ad.ramaapp.activity.openid.LoginActivity;
import th.or.quatevio.ad.ramaapp.activity.openid.RegisterRamaActivity;
import th.or.quatevio.ad.ramaapp.fragment.AboutUsFragment;
import th.or.quatevio.ad.ramaapp.fragment.AppointmentTabsFragment;
import th.or.quatevio.ad.ramaapp.fragment.BaseDialog;
import th.or.quatevio.ad.ramaapp.fragment.MapFragment;
import th.or.quatevio.ad.ramaapp.fragment.NewsSectionsFragment;
import th.or.quatevio.ad.ramaapp.fragment.NotiLogFragment;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.fragment.SettingFragment;
import th.or.quatevio.ad.ramaapp.fragment.TutorialFragment;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.manager.AppSettings;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.model2.Blank;
import th.or.quatevio.ad.ramaapp.model2.Item;
import th.or.quatevio.ad.ramaapp.model2.LoadMode;
import th.or.quatevio.ad.ramaapp.callback.ApiClient;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.callback.auth.AuthTokenManager;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.appointment.model.DeviceRegistration;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.UserRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.websocket.RamaSocketClientService;

public class MainActivity extends AppCompatActivity implements BaseDialog.ResultListener {

    /**
     * List view that holds the drawer entries; its row index is what showFragment checks, which is
     * separate from each Item's menu id.
     */
    ListView sliderMenu;
    CharSequence title, originalTitle;
    Toolbar toolbar;
    /**
     * Progress dialog fragment, created in initViews and shown before each network request below.
     */
    ProgressFragment preferences;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private ArrayList<Item> menuItems;
    private NavigationDrawerAdapter menuAdapter;
    /**
     * Latest stored patient, reloaded in loadUser; null means no one has signed in, and isLoggedIn
     * also treats status 2 as signed out.
     */
    private Patient user;
    /**
     * Set when onResume receives profile JSON without a verify result; loadUser and
     * openDefaultScreen read it and then clear it.
     */
    private boolean profileFromIntent;
    /**
     * Static, so the chosen screen carries over to later instances; openDefaultScreen maps it to a
     * menu id, and 0 picks a screen from the login state.
     */
    public static int currentMenu;

    /**
     * Defaults to true when the key was never written, so the first appointment tap shows help
     * until markFirstClickDone stores false.
     */
    private boolean isFirstClick() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.static_pref), MODE_PRIVATE);
        return sharedPreferences.getBoolean(getString(R.string.app_first_click), true);
    }

    private boolean isLoggedIn() {
        return user != null && user.getStatus() != 2;
    }

    /**
     * Returns true only when the repository count for a known id is positive; an unknown id leaves
     * the count at 0 and returns false. The news id counts rows in UserRepository.
     */
    private boolean hasBadge(String id) {
        boolean hasBadge = true;
        final int[] number = {0};
        switch (id) {
            case "badgeMenu_news":
                UserRepository userRepository = new UserRepository(this);
                number[0] = userRepository.count();
                break;
            case "badgeMenu_appt":
                AppointmentRepository appointmentRepository = new AppointmentRepository(this);
                number[0] = appointmentRepository.countAppointments();
                break;
        }
        if (number[0] <= 0)
            hasBadge = false;
        return hasBadge;
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences hold false at once, so an
     * immediate isFirstClick already sees it.
     */
    private void markFirstClickDone() {
        SharedPreferences.Editor sharedPreferences = getSharedPreferences(getString(R.string.static_pref), MODE_PRIVATE).edit();
        sharedPreferences.putBoolean(getString(R.string.app_first_click), false).apply();
    }

    /**
     * Reads user.getUserId, so it needs a loaded user; the logout entry is only added to the
     * drawer when isLoggedIn holds. The launcher badge and all local notifications are cleared
     * before the two server calls.
     */
    private void logout() {
        preferences.showDialog(this);
        ShortcutBadger.applyCount(this, 0);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancelAll();
        ApiRepository2.getInstance().clearNotification(user.getUserId(), new MainEmptyCallback(this));
        ApiRepository2.getInstance().logoutAppointment(false, new MainLogoutCallback(this));
    }

    /**
     * Does nothing for a signed-out user. ContextCompat uses startForegroundService on newer
     * platforms and startService on older ones.
     */
    private void startServices() {
        if (isLoggedIn()) {
            Intent i = new Intent(this, RamaSocketClientService.class);
            ContextCompat.startForegroundService(this, i);
            // The chat token flow starts only when no bearer token is held yet.
            if (AuthTokenManager.getInstance().getBearerToken() == null)
                AuthTokenManager.getInstance().startChat();

            AppPreferences.getInstance().updateShortcutBadge();
        }
    }

    /**
     * Called from onResume when the intent carries no profile extras. The user must be loaded
     * first, because buildMenu and openDefaultScreen both read it.
     */
    final void loadUser() {
        SettingRepository settingRepository = new SettingRepository(this);
        user = settingRepository.getLatest();

        if (isLoggedIn()) {
            AppPreferences.getInstance().setUserId(user.getUserId());

            // With a hospital number the profile may be synced and services started. Without one
            // the default screen opens now, and because openDefaultScreen can clear
            // profileFromIntent, it may open again after the menu rebuild below.
            if (!TextUtils.isEmpty(user.getHospitalNumber())) {
                if (profileFromIntent)
                    syncProfile();
                startServices();
            } else
                openDefaultScreen();
        }

        buildMenu();

        // When profile JSON came in, opening the screen is skipped once and the flag is reset, so
        // the next resume behaves normally.
        if (!profileFromIntent)
            openDefaultScreen();
        else
            profileFromIntent = false;

        setupNewAppBanner();
    }

    /**
     * Enables the appointments entry (menu id 1) only when at least one appointment is stored, and
     * the news entry (menu id 3) only when UserRepository counts a row; each loop stops at the
     * first matching item. Needs menuItems from initViews.
     */
    final void updateBadges() {
        AppointmentRepository appointmentRepository = new AppointmentRepository(this);
        final int[] apptNumber = {appointmentRepository.countAppointments()};

        for (Item item : menuItems) {
            if (item.getPosition() == 1) {
                if (apptNumber[0] == 0) {
                    item.setEnabled(false);
                } else {
                    item.setEnabled(true);
                }
                break;
            }
        }

        // The adapter is null until buildMenu has run; the items still change, but nothing is
        // redrawn.
        if (menuAdapter != null)
            menuAdapter.notifyDataSetChanged();

        final int[] number = {0};
        UserRepository userRepository = new UserRepository(this);
        number[0] = userRepository.count();
        for (Item item : menuItems) {
            if (item.getPosition() == 3) {
                if (number[0] == 0) {
                    item.setEnabled(false);
                } else {
                    item.setEnabled(true);
                }
                break;
            }
        }

        if (menuAdapter != null)
            menuAdapter.notifyDataSetChanged();
    }

    /**
     * Must run before anything calls setTitle, which writes to this toolbar.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * menuItems starts empty here and is filled by buildMenu on each load.
     */
    private void initViews() {
        preferences = ProgressFragment.newInstance();
        title = originalTitle = getTitle();

        drawerLayout = findViewById(R.id.drawer_layout);
        sliderMenu = findViewById(R.id.list_slidermenu);

        menuItems = new ArrayList<>();
    }

    /**
     * Needs drawerLayout from initViews; onPostCreate and onConfigurationChanged keep the toggle
     * icon in step with the drawer.
     */
    private void setupDrawerToggle() {
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout,
                R.string.app_name_full, R.string.app_name_full);

        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * Rebuilds the whole list each time. Single-argument Items are section headers; the others
     * carry an icon, a menu id used by selectMenuItem and a badge flag. Example: when signed in,
     * row 0 is the name header, row 1 the appointment header and row 2 the appointments entry with
     * menu id 1.
     */
    private void buildMenu() {
        menuItems.clear();
        if (isLoggedIn()) {
            String name;
            // The name falls back from first plus last name, to user name, to a dash, each after
            // the same fixed prefix.
            if (!TextUtils.isEmpty(user.getFirstname())) {
                name = "คุณ " + user.getFirstname();
                if (!TextUtils.isEmpty(user.getLastname()))
                    name += " " + user.getLastname();
            } else if (!TextUtils.isEmpty(user.getUserName()))
                name = "คุณ " + user.getUserName();
            else
                name = "คุณ " + "-";

            String details;
            // Only null is replaced; an empty hospital number gives "HN " with nothing after it.
            if (user.getHospitalNumber() != null)
                details = user.getHospitalNumber();
            else
                details = "-";
            details = "HN " + details;
            menuItems.add(new Item(name, details));
        }

        menuItems.add(new Item(getString(R.string.group_appointment)));
        menuItems.add(new Item(getString(R.string.menu_appointment), R.drawable.ic_calendar_blue, 1, hasBadge("badgeMenu_appt")));
        menuItems.add(new Item(getString(R.string.group_travel)));
        menuItems.add(new Item(getString(R.string.menu_map), R.drawable.ic_location_blue, 2, false));
        menuItems.add(new Item(getString(R.string.group_news)));
        menuItems.add(new Item(getString(R.string.menu_news), R.drawable.ic_news_blue, 3, hasBadge("badgeMenu_news")));
        menuItems.add(new Item(getString(R.string.menu_aboutus), R.drawable.icon_about_blue, 7, false));
        menuItems.add(new Item(getString(R.string.group_setting)));
        menuItems.add(new Item(getString(R.string.menu_help), R.drawable.icon_faq_blue, 8, false));

        // Settings, log and logout (menu ids 4, 6 and 5) appear only for a signed-in user.
        if (isLoggedIn()) {
            menuItems.add(new Item(getString(R.string.menu_setting), R.drawable.ic_settings_blue, 4, false));
            menuItems.add(new Item(getString(R.string.menu_log), R.drawable.ic_log_blue, 6, false));
            menuItems.add(new Item(getString(R.string.menu_logout), R.drawable.ic_logout_red, 5, false));
        }
        // The listener and adapter are replaced on each rebuild, so the earlier row selection is
        // not kept.
        sliderMenu.setOnItemClickListener(new MenuItemClickListener());

        menuAdapter = new NavigationDrawerAdapter(menuItems);
        sliderMenu.setAdapter(menuAdapter);
    }

    /**
     * Row index 0 is passed to showFragment in every case. Any exception is shown in an error
     * dialog instead of ending the resume.
     */
    private void openDefaultScreen() {
        try {
            switch (currentMenu) {
                // Value 0 chooses from the login state: signed in with a hospital number goes to
                // appointments; signed out, or signed in without one, goes to news with the drawer
                // open.
                case 0:
                    if (isLoggedIn()) {
                        if (TextUtils.isEmpty(user.getHospitalNumber())) {
                            selectMenuItem(0, 3, getString(R.string.menu_news));
                            drawerLayout.openDrawer(GravityCompat.START);
                            // Only right after profile JSON arrived, and only for status 0: a
                            // citizen ID whose verified level is not "Unverified" opens
                            // RegisterRamaActivity; otherwise the register flow starts from the
                            // stored JSON.
                            if (profileFromIntent) {
                                profileFromIntent = false;
                                if (user.getStatus() == 0) {
                                    UserProfile profile = user.getUserInfoObject();
                                    if (profile.getCitizenId() != null && !profile.getCitizenId().getVerifiedLevel().equals("Unverified"))
                                        startActivity(new Intent(this, RegisterRamaActivity.class));
                                    else {
                                        try {
                                            RegisterFlow.getInstance().startWithUser(MainActivity.this, MainActivity.class, user.getUserInfoJson());
                                        } catch (ClassNotFoundException e) {
                                            e.printStackTrace();
                                            AppUtils.showErrorDialog(this, e.getMessage());
                                        }
                                    }
                                }
                            }
                        } else
                            selectMenuItem(0, 1, getString(R.string.menu_appointment));
                    } else {
                        selectMenuItem(0, 3, getString(R.string.menu_news));
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                    break;
                case 1:
                    selectMenuItem(0, 1, getString(R.string.menu_appointment));
                    break;
                case 2:
                    selectMenuItem(0, 2, getString(R.string.menu_map));
                    break;
                case 4:
                    selectMenuItem(0, 4, getString(R.string.menu_setting));
                    break;
                case 6:
                    selectMenuItem(0, 6, getString(R.string.menu_log));
                    break;
                case 7:
                    selectMenuItem(0, 7, getString(R.string.menu_aboutus));
                    break;
                case 8:
                    selectMenuItem(0, 8, getString(R.string.menu_help));
                    break;
                // Value 3 and any id not listed, such as 5, land on news, so logout is never
                // triggered from here.
                default:
                    selectMenuItem(0, 3, getString(R.string.menu_news));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showErrorDialog(this, e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog cannot be cancelled, so the user must pick OK or cancel. OK resets
        // currentMenu to 0, posts a Blank event on the bus, sends the task to the back and
        // finishes this activity along with those below it that share its affinity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.app_name_full);
        alertDialog.setMessage(getString(R.string.backProcessAlertText));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.text_ok), (dialog, which) -> {
            currentMenu = 0;
            dialog.dismiss();
            MainThreadBus.getInstance().post(new Blank());
            moveTaskToBack(true);
            finishAffinity();
        });
        alertDialog.setNegativeButton(getString(R.string.text_cancel), (dialog, which) -> dialog.dismiss());

        alertDialog.create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        setupToolbar();
        initViews();
        setupDrawerToggle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The settings item is forced into the overflow without an icon here, and
        // onPrepareOptionsMenu hides it.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.findItem(R.id.action_settings).setIcon(null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance, so the home button opens and closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;

        switch (item.getItemId()) {
            case R.id.action_settings:
                // Resets the load mode before opening the about screen.
                AppSettings.getInstance().setLoadMode(LoadMode.NONE);
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides settings each time the menu is prepared, so only the drawer toggle remains in the
        // toolbar.
        menu.findItem(R.id.action_settings).setVisible(false);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Extras are read and then removed, so a later resume with the same intent falls through
        // to loadUser instead of handling the profile again. A verify result takes priority and
        // does not set profileFromIntent.
        String userExtra = getIntent().getStringExtra("EGA_USER_PROFILE");
        String verifyExtra = getIntent().getStringExtra("EGA_VERIFY_RESULT");
        getIntent().removeExtra("EGA_USER_PROFILE");
        getIntent().removeExtra("EGA_VERIFY_RESULT");
        if (!TextUtils.isEmpty(verifyExtra))
            handleProfileExtra(verifyExtra);
        else if (!TextUtils.isEmpty(userExtra)) {
            profileFromIntent = true;
            handleProfileExtra(userExtra);
        } else
            loadUser();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so bus events reach this activity only while it is
        // started.
        MainThreadBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainThreadBus.getInstance().unregister(this);
    }

    /**
     * Activity.setTitle(int) also routes through this override, so the title id used in
     * showFragment lands on the toolbar as well.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        toolbar.setTitle(this.title);
    }

    /**
     * One-shot banner: the preference flag is cleared as soon as the banner shows, so it appears
     * on one load only. Both buttons hide it, and download also opens the app's store listing with
     * ACTION_VIEW.
     */
    private void setupNewAppBanner() {
        LinearLayout newAppLayout = findViewById(R.id.new_app_layout);
        if (AppPreferences.getInstance().isNeedShowPopup()) {
            newAppLayout.setVisibility(View.VISIBLE);

            AppPreferences.getInstance().setNeedShowPopup(false);
            AppCompatButton btnClose = findViewById(R.id.btn_close);
            btnClose.setOnClickListener(view -> newAppLayout.setVisibility(View.GONE));

            AppCompatButton btnDownload = findViewById(R.id.btn_download);
            btnDownload.setOnClickListener(view -> {
                newAppLayout.setVisibility(View.GONE);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=org.ramathibodi.ramaapp"));
                startActivity(intent);
            });
        } else {
            newAppLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the profile JSON, stores it as the current patient, then chooses the server call. A
     * non-empty custom field becomes the personal token of a DeviceRegistration; without one,
     * saveUser receives the device registration id in the personalToken position.
     */
    private void handleProfileExtra(String json) {
        UserProfile profile = ApiClient.createGson().fromJson(json, UserProfile.class);

        Intent output = getIntent();
        String from = output.getStringExtra("EGA_CUSTOM_FIELD");
        output.removeExtra("EGA_CUSTOM_FIELD");

        Patient userEntity = toUserEntity(profile);

        SettingRepository repo = new SettingRepository(this);
        repo.save(userEntity);

        // Checks the user field loaded earlier, not the entity just saved.
        if (isLoggedIn())
            AppPreferences.getInstance().setUserId(userEntity.getUserId());

        if (!TextUtils.isEmpty(from)) {
            DeviceRegistration updateRequest = buildUpdateRequest(profile, from);
            // Uses the same verified-level test as selectMenuItem: any level but "Unverified" goes
            // to addMembership; otherwise the request is queued with addMembershipToQueue.
            if (profile.getCitizenId() != null && !profile.getCitizenId().getVerifiedLevel().equals("Unverified"))
                confirmProfile(userEntity, updateRequest);
            else
                submitProfile(userEntity, updateRequest);
        } else
            saveUser(userEntity, profile.getUserId(), AppPreferences.getInstance().getRegId());
    }

    /**
     * Called from loadUser only when the profile came from the intent; it fetches the appointment
     * list for the stored user id.
     */
    private void syncProfile() {
        preferences.showDialog(this);
        ApiRepository2.getInstance().getAppointmentList(user.getUserId(), new MainAppointmentCallback(this));
    }

    private void confirmProfile(final Patient user, final DeviceRegistration request) {
        preferences.showDialog(this);
        ApiRepository2.getInstance().addMembership(request, new MainLoginCheckCallback(this, user));
    }

    private void submitProfile(final Patient user, final DeviceRegistration request) {
        preferences.showDialog(this);
        ApiRepository2.getInstance().addMembershipToQueue(request, new MainLoginRefreshCallback(this, user));
    }

    /**
     * Maps a profile to a Patient marked current (1) and keeps the full profile as JSON in
     * userInfo; the login type name is set only when a login field is present.
     */
    private Patient toUserEntity(final UserProfile userProfile) {
        Patient user = new Patient();

        user.setUserId(userProfile.getUserId());
        user.setUserInfo(ApiClient.createGson().toJson(userProfile));
        user.setUserIsCurrent(1);
        if (userProfile.getLoginField() != null)
            user.setLoginTypeName(userProfile.getLoginField().getVerifiedField());
        user.setUserName(userProfile.getUserName());

        user.setInitial(AppUtils.textOf(userProfile.getInitial()));
        user.setFirstname(AppUtils.textOf(userProfile.getFirstName()));
        user.setMiddleName(AppUtils.textOf(userProfile.getMiddleName()));
        user.setLastname(AppUtils.textOf(userProfile.getLastName()));
        user.setCitizenId(AppUtils.textOf(userProfile.getCitizenId()));
        user.setMobile(AppUtils.textOf(userProfile.getMobile()));

        return user;
    }

    /**
     * token becomes the personal token, the device token comes from the stored registration id,
     * and the platform is fixed to "2".
     */
    private DeviceRegistration buildUpdateRequest(final UserProfile userProfile, final String token) {
        DeviceRegistration updateRequest = new DeviceRegistration();

        updateRequest.setUserId(userProfile.getUserId());
        updateRequest.setUsername(userProfile.getUserName());
        updateRequest.setCitizenId(AppUtils.textOf(userProfile.getCitizenId()));
        updateRequest.setInitial(AppUtils.textOf(userProfile.getInitial()));
        updateRequest.setFirstName(AppUtils.textOf(userProfile.getFirstName()));
        updateRequest.setMiddleName(AppUtils.textOf(userProfile.getMiddleName()));
        updateRequest.setLastName(AppUtils.textOf(userProfile.getLastName()));
        updateRequest.setMobile(AppUtils.textOf(userProfile.getMobile()));
        updateRequest.setEmail(AppUtils.textOf(userProfile.getEmail()));

        updateRequest.setDeviceToken(AppPreferences.getInstance().getRegId());
        updateRequest.setPlatform("2");
        updateRequest.setPersonalToken(token);

        return updateRequest;
    }

    /**
     * Shows the progress dialog, then requests membership for the entity with the given user id
     * and token.
     */
    void saveUser(Patient userEntity, String userId, String personalToken) {
        preferences.showDialog(this);
        ApiRepository2.getInstance().getMembership(userEntity, personalToken, userId, false, new MainActivityCallback(this));
    }

    /**
     * Passes the list row and the Item's menu id. Hidden rows and the row already selected are
     * ignored, so tapping the screen that is already open does nothing.
     */
    private class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Item item = menuItems.get(position);
            if (!item.isHidden()) {
                if (!item.isSelected())
                    selectMenuItem(position, item.getPosition(), item.getUrl());
            }
        }
    }

    /**
     * ignored is the list row handed to showFragment for checking; menuPosition picks the action
     * and name becomes the title. Ids without a case, and menu id 6 for a signed-out user, do
     * nothing.
     */
    void selectMenuItem(int ignored, int menuPosition, String name) {
        //show fragment
        Fragment fragment = null;
        String tag = "";
        switch (menuPosition) {
            case 1:
                // A signed-out tap on appointments resets currentMenu to 0 and opens LoginActivity
                // instead of a fragment.
                if (isLoggedIn()) {
                    // Status 0 goes to registration and status 4 shows
                    // SettingFragment.newInstance(true). The very first tap shows appointment help
                    // once; only after that is the appointment fragment shown.
                    if (user.getStatus() == 0) {
                        UserProfile profile = user.getUserInfoObject();
                        if (profile.getCitizenId() != null && !profile.getCitizenId().getVerifiedLevel().equals("Unverified"))
                            startActivity(new Intent(this, RegisterRamaActivity.class));
                        else {
                            try {
                                RegisterFlow.getInstance().startWithUser(MainActivity.this, MainActivity.class, user.getUserInfoJson());
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                AppUtils.showErrorDialog(this, e.getMessage());
                            }
                        }
                    } else if (user.getStatus() == 4) {
                        tag = "";
                        fragment = SettingFragment.newInstance(true);
                        showFragment(name, fragment, tag, ignored);
                    } else if (isFirstClick()) {
                        markFirstClickDone();
                        Intent intent = new Intent(this, HelpActivity.class);
                        intent.putExtra("helpType", "Appt");
                        intent.putExtra("startPage", true);
                        startActivity(intent);
                    } else {
                        tag = "appointment";
                        // A tagged fragment is reused when the manager still holds one with that
                        // tag; untagged screens are created fresh each time.
                        fragment = getSupportFragmentManager().findFragmentByTag(tag);
                        if (fragment == null)
                            fragment = new AppointmentTabsFragment();

                        showFragment(name, fragment, tag, ignored);
                    }
                } else {
                    currentMenu = 0;
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case 2:
                fragment = new MapFragment();

                showFragment(name, fragment, tag, ignored);
                break;
            case 3:
                tag = "news";
                fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null)
                    fragment = new NewsSectionsFragment();

                showFragment(name, fragment, tag, ignored);
                break;
            case 4:
                fragment = new SettingFragment();

                showFragment(name, fragment, tag, ignored);
                break;
            // Logout does not call showFragment, so the title, checked row and drawer stay as they
            // were.
            case 5:
                logout();
                break;
            case 6:
                if (isLoggedIn()) {
                    if (user.getStatus() == 0) {
                        UserProfile profile = user.getUserInfoObject();
                        if (profile.getCitizenId() != null && !profile.getCitizenId().getVerifiedLevel().equals("Unverified"))
                            startActivity(new Intent(this, RegisterRamaActivity.class));
                        else {
                            try {
                                RegisterFlow.getInstance().startWithUser(MainActivity.this, MainActivity.class, user.getUserInfoJson());
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                AppUtils.showErrorDialog(this, e.getMessage());
                            }
                        }
                    } else {
                        fragment = new NotiLogFragment();

                        showFragment(name, fragment, tag, ignored);
                    }
                }
                break;
            case 7:
                fragment = new AboutUsFragment();

                showFragment(name, fragment, tag, ignored);
                break;
            case 8:
                fragment = new TutorialFragment();

                showFragment(name, fragment, tag, ignored);
                break;
        }
    }

    /**
     * commit is asynchronous, so the fragment is attached after this method returns. An empty
     * title falls back to the full app name, and the drawer is closed last.
     */
    private void showFragment(String title, Fragment fragment, String tag, int ignored) {
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.frame_container, fragment, tag);
        fragmentManager.commit();

        sliderMenu.setItemChecked(ignored, true);
        sliderMenu.setSelection(ignored);

        //set title
        if (title.equals(""))
            setTitle(R.string.app_name_full);
        else
            setTitle(title);
        drawerLayout.closeDrawer(sliderMenu);
    }

    /**
     * Handles only an OK result from the token-expire dialog: it opens login with a return page of
     * SETTING and returns true. Any other result returns false.
     */
    @Override
    public boolean onResult(final String tag, int resultCode, Bundle arguments) {
        if ((resultCode == Activity.RESULT_OK) && "dialog_token_expire".equals(tag)) {
            Intent loginActivity = new Intent(this, LoginActivity.class);
            loginActivity.putExtra("returnPage", "SETTING");
            startActivity(loginActivity);
            return true;
        }

        return false;
    }
}
