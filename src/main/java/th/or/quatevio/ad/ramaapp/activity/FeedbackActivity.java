/*
 * Star-rating feedback screen for a request whose id arrives in the RequestID intent extra.
 * Tapping a star sets rating to that star's position and recolours all five stars. The save button
 * needs a rating above zero; it then asks for confirmation, logs an analytics event and submits
 * the rating through ApiRepository2 with the latest patient's user id. Back is disabled, so the
 * screen is left through the toolbar navigation or the skip button.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.callback.ApiRepository2;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;
import th.or.quatevio.ad.ramaapp.room.SettingRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class FeedbackActivity extends AppCompatActivity {

    /**
     * Progress dialog shown while the feedback request runs; it is created in bindViews.
     */
    ProgressFragment feedbackService;
    Button skipButton;
    private FirebaseAnalytics analytics;
    /**
     * Null when the RequestID extra is absent; it is sent as is along with the rating.
     */
    private String requestId = null;

    /**
     * Zero means no star has been chosen yet and blocks saving; otherwise it is 1 to 5.
     */
    private int rating = 0;
    private Button saveButton;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    /**
     * Star view ids in display order; updateStars relies on index i being star i+1.
     */
    private int[] starIds = {R.id.btnFeedback1, R.id.btnFeedback2, R.id.btnFeedback3, R.id.btnFeedback4, R.id.btnFeedback5};


    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.feedback));
        // The chosen rating is appended to the message, e.g. the confirm text followed by 4.
        builder.setMessage(getString(R.string.feedbackconfrim) + " " + rating);
        // Not cancelable, so the dialog closes only through its OK or Cancel button.
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.text_ok), (dialog, which) -> {
            dialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("action",
                    "ActionAppointChangeApproveConfirm");
            analytics.logEvent("rama_event", bundle);
            // The event is logged before the request is sent, on every confirmed submit.
            submitFeedback();
        });

        builder.setNegativeButton(getString(R.string.text_cancel), (dialog, which) -> {
            dialog.cancel();
        });

        AlertDialog ad = builder.create();
        ad.show();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.feedback);
        }
        toolbar.setNavigationOnClickListener(v -> FeedbackActivity.this.finish());
    }

    private void setupListeners() {
        star1.setOnClickListener(view -> {
            rating = 1;
            updateStars();
        });
        star2.setOnClickListener(view -> {
            rating = 2;
            updateStars();
        });
        star3.setOnClickListener(view -> {
            rating = 3;
            updateStars();
        });
        star4.setOnClickListener(view -> {
            rating = 4;
            updateStars();
        });
        star5.setOnClickListener(view -> {
            rating = 5;
            updateStars();
        });

        saveButton.setOnClickListener(v -> {
            // Rating 0 means no star was tapped, so a message dialog is shown instead of the
            // confirmation.
            if (rating == 0) {
                AppUtils.showMessageDialog(this,
                        getString(R.string.feedback),
                        getString(R.string.please_selectrating));
            } else {
                showConfirmDialog();
            }
        });

        skipButton.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // CLEAR_TOP brings back an existing MainActivity by removing the activities above it
            // in the task, this one included.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }


    private void bindViews() {
        feedbackService = ProgressFragment.newInstance();
        star1 = findViewById(R.id.btnFeedback1);
        star2 = findViewById(R.id.btnFeedback2);
        star3 = findViewById(R.id.btnFeedback3);
        star4 = findViewById(R.id.btnFeedback4);
        star5 = findViewById(R.id.btnFeedback5);
        saveButton = findViewById(R.id.btnSaveFeedback);
        skipButton = findViewById(R.id.btnSkip);
    }


    private void submitFeedback() {
        feedbackService.showDialog(this);
        // Reads the user id from the latest stored Patient; the reply goes to a FeedbackCallback
        // holding this activity.
        Patient latest = new SettingRepository(this).getLatest();
        String userId = latest.getUserId();
        ApiRepository2.getInstance()
                .submitFeedback(requestId, userId, rating,
                        new FeedbackCallback(this));
    }

    private void updateStars() {
        for (int id = 0; id < starIds.length; id++) {
            ImageView starImageview = findViewById(starIds[id]);
            // Stars whose index is below rating turn yellow and the rest gray; e.g. rating 3
            // colours indices 0 to 2 yellow and 3 and 4 gray, and rating 0 leaves all five gray.
            if (id <= rating - 1) {
                starImageview.setImageResource(R.drawable.icon_star_yellow);
            } else {
                starImageview.setImageResource(R.drawable.icon_star_gray);
            }
        }
    }


    /**
     * Left empty so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        analytics = FirebaseAnalytics.getInstance(this);
        Intent intent = getIntent();
        requestId = intent.getStringExtra("RequestID");
        setupToolbar();
        bindViews();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, "AppointmentFeedback", null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
