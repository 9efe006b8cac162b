/*
 * Help screen that shows one of three views, chosen by the helpType intent extra. "Appt" and
 * "Setting" get an image tutorial pager, "Service" gets a service page with a progress bar while
 * ApiRepository2's checkinProcedure runs, and any other value gets a YouTubeFragment. The
 * startPage extra, true by default, decides whether the window drops its title and whether
 * setupToolbar runs. While started, the activity is registered on MainThreadBus and shows a popup
 * for each PhotoDetail event. Its options menu appears only in the video case and posts a Stub
 * event for the read-to-web item.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.fragment.YouTubeFragment;
import th.or.quatevio.ad.ramaapp.manager.ImageLoader;
import th.or.quatevio.ad.ramaapp.manager.MainThreadBus;
import th.or.quatevio.ad.ramaapp.model.PhotoDetail;
import th.or.quatevio.ad.ramaapp.model2.Stub;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class HelpActivity extends AppCompatActivity {


    private Button startButton;

    private LinearLayout tutorialLayout;

    private RelativeLayout serviceLayout;

    WebView serviceWebView;

    ProgressBar progressBar;

    private FrameLayout videoContainer;

    /**
     * Comes from the startPage extra; true drops the window title and skips the toolbar setup.
     */
    boolean isStartPage;
    /**
     * Set only in the default help-type case; it gates onCreateOptionsMenu.
     */
    private boolean showMenu = false;

    /**
     * Images for the current tutorial; it must be set before setupPager, since the adapter and the
     * dots read its length.
     */
    int[] pageImages;

    private int[] appointmentImages = {R.drawable.help_appointment1_01, R.drawable.help_appointment2_01, R.drawable.help_appointment3_01};
    private int[] settingImages = {R.drawable.help_setting1_01, R.drawable.help_setting2_01, R.drawable.help_setting3_01};


    /**
     * Assigned only in setupToolbar, which runs only when isStartPage is false.
     */
    private Toolbar toolbar;

    private void showServiceLayout() {
        tutorialLayout.setVisibility(View.GONE);
        serviceLayout.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.GONE);
        // Shows the progress bar, then starts the checkinProcedure call, whose result goes to a
        // HelpDataCallback holding this activity.
        progressBar.setVisibility(View.VISIBLE);
        ApiRepository2.getInstance().checkinProcedure(new HelpDataCallback(this));
    }

    private void showTutorialLayout() {
        tutorialLayout.setVisibility(View.VISIBLE);
        serviceLayout.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
        // The start button and the pager are set up only when the tutorial is shown.
        startButton.setOnClickListener(new HelpCloseListener(this));
        setupPager();
    }

    private void showVideoLayout() {
        tutorialLayout.setVisibility(View.GONE);
        serviceLayout.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
        FragmentTransaction foTransaction = getSupportFragmentManager().beginTransaction();
        YouTubeFragment youTubeFragment = new YouTubeFragment();
        // Adds a new YouTubeFragment to the video container each time this runs; onCreate calls it
        // once.
        foTransaction.add(R.id.video_container, youTubeFragment);
        foTransaction.commit();
    }


    private void bindViews() {
        tutorialLayout = findViewById(R.id.tutorial_layout);
        startButton = findViewById(R.id.btnStart);
        serviceLayout = findViewById(R.id.service_layout);
        serviceWebView = findViewById(R.id.webView_service);
        videoContainer = findViewById(R.id.video_container);
        progressBar = findViewById(R.id.progressbar);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new HelpFinishListener(this));
    }

    @Subscribe
    public void handleChatMessageBus(final PhotoDetail photoDetail) {
        if (photoDetail != null) {
            String content = null;
            if (!TextUtils.isEmpty(photoDetail.getDate())) {
                content = photoDetail.getDate();
            } else if (!TextUtils.isEmpty(photoDetail.getSummary())) {
                content = photoDetail.getSummary();
            }

            if (content != null) {
                AppUtils.showPopupNotification(toolbar, this,
                        photoDetail.getTitle(),
                        String.valueOf(photoDetail.getIndex()),
                        content,
                        photoDetail.getTag(),
                        photoDetail.getCategory());
            }
        }
    }


    public void setupPager() {
        ViewPager viewPager = findViewById(R.id.tutorialViewPager);
        HelpActivity.TutorialPagerAdapter pagerAdapter = new HelpActivity.TutorialPagerAdapter(this);
        // Keeps up to three pages on each side alive, so the three-image tutorials are not rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        LinearLayout allDots = findViewById(R.id.tutorialllDots);
        // One dot per page, tagged with its page index; only the first starts selected, and the
        // page change listener receives the whole dot row.
        for (int i = 0; i < pageImages.length; ++i) {
            ImageButton button = new ImageButton(this);
            button.setTag(i);
            button.setImageResource(R.drawable.dot_selector);
            button.setBackgroundResource(0);
            button.setPadding(5, 5, 5, 5);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    25, 25);
            button.setLayoutParams(lp);
            if (i == 0) {
                button.setSelected(true);
            }
            allDots.addView(button);
        }
        viewPager.addOnPageChangeListener(new HelpPageChangeListener(this, allDots));
    }


    public class TutorialPagerAdapter extends PagerAdapter {

        Context context;

        TutorialPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return pageImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageview = new ImageView(context);
            imageview.setPadding(10, 10, 10, 10);
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each page image is loaded for the full display width, read when the page is created.
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            ImageLoader.getInstance().load(pageImages[position], imageview, width);
            // Added at child index 0; the pager positions pages by their position, not by child
            // order.
            container.addView(imageview, 0);
            return imageview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imageView = (ImageView) object;
            // Removes the view that instantiateItem returned for this position.
            container.removeView(imageView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String helpType = intent.getStringExtra("helpType");
        // Defaults to true when the extra is absent.
        isStartPage = intent.getBooleanExtra("startPage", true);
        if (isStartPage) {
            // requestFeature must run before setContentView, which is why this comes before
            // super.onCreate and the layout.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        if (!isStartPage) {
            setupToolbar();
        }
        bindViews();

        // Switching on a String throws NullPointerException when helpType is null, so the extra
        // must be set.
        switch (helpType) {
            case "Appt":
                if (isStartPage) {
                    // On the start page no toolbar is set up, so the whole toolbar layout is
                    // hidden instead of given a title.
                    View toolbarLayout = findViewById(R.id.layout_toolbar);
                    toolbarLayout.setVisibility(View.GONE);
                } else {
                    toolbar.setTitle(R.string.manage_appt);
                }
                pageImages = appointmentImages;
                showTutorialLayout();
                break;
            case "Setting":
                // Like the cases below, this uses toolbar, so it requires the startPage extra to
                // be false.
                toolbar.setTitle(R.string.menu_setting);
                pageImages = settingImages;
                showTutorialLayout();
                break;
            case "Service":
                toolbar.setTitle(R.string.manage_service_step);
                showServiceLayout();
                break;
            default:
                // Any help type not listed above lands here and turns on the options menu.
                showMenu = true;
                toolbar.setTitle(R.string.manage_register_step);
                showVideoLayout();
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false hides the menu for every help type except the default video case.
        if (showMenu) {
            getMenuInflater().inflate(R.menu.menu_news, menu);
            return super.onCreateOptionsMenu(menu);
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_readtoweb) {
            // Only signals the item through a Stub event on the bus; this activity subscribes only
            // to PhotoDetail.
            MainThreadBus.getInstance().post(new Stub());
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered between onStart and onStop, so PhotoDetail popups appear only while the
        // screen is visible.
        MainThreadBus.getInstance().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        MainThreadBus.getInstance().unregister(this);
    }


}
