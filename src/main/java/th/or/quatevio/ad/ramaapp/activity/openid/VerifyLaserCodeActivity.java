/*
 * One step of the registration flow held by the RegisterFlow singleton. The user enters the laser
 * code, which only has to be non-empty; it is then stored on the flow's registration and
 * RegisterBirthDateActivity is started. The flow step shapes the screen. At step 2 the title is
 * the change-password step-3 title and the parent link is left as the layout sets it. At other
 * steps the registration title is used and the link to VerifyParentActivity is shown. An image
 * fetched from the server is loaded into the layout's image view.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.manager.ImageLoader;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.util.AppUtils;
import th.or.quatevio.ad.ramaapp.viewgroup.ClearableEditText;

public class VerifyLaserCodeActivity extends AppCompatActivity {

    private ClearableEditText laserCodeEditText;
    private TextInputLayout laserCodeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_laser_code);

        setupToolbar();

        setupViews();
    }

    private void setupViews() {
        laserCodeLayout = findViewById(R.id.til_laser_code);
        laserCodeEditText = findViewById(R.id.txt_laser_code);

        TextView verifyParentLink = findViewById(R.id.tv_verify_parent);

        Button nextButton = findViewById(R.id.btn_next);

        ImageView laserImage = findViewById(R.id.imv_laser_code);

        ScrollView view = findViewById(R.id.scv_verify_laser_code);

        // At step 2 the link is neither made visible nor given a click listener, so tapping it
        // does nothing.
        if (RegisterFlow.getInstance().getStep() != 2) {
            verifyParentLink.setVisibility(View.VISIBLE);
            verifyParentLink.setOnClickListener(v -> {
                Intent i = new Intent(this, VerifyParentActivity.class);
                startActivity(i);
            });
        }

        // Returning false lets the scroll view still receive the touch, so hiding the keyboard
        // does not block scrolling.
        view.setOnTouchListener((v, event) -> {
            AppUtils.hideKeyboard(getWindow(), VerifyLaserCodeActivity.this);
            return false;
        });

        // The host comes from the ramaapp.server system property, or from the built-in default
        // when that property is unset; the fixed image path is appended in both cases.
        String url = System.getProperty("ramaapp.server", "http://openid.example") + "/citizenverification/images/lazer/lazer.png";
        ImageLoader.getInstance().load(url, laserImage);

        // On focus loss the null builder means only the layout's error mark changes; no dialog is
        // shown.
        laserCodeEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus)
                checkLaserCode(laserCodeEditText.getText().toString(), null);
        });

        nextButton.setOnClickListener(v -> {
            AppUtils.hideKeyboard(getWindow(), this);

            String laserCode = laserCodeEditText.getText().toString();

            // Nothing is written to the registration when the check fails, so a rejected code
            // never reaches the flow.
            if (validateLaserCode(laserCode)) {
                RegisterFlow.getInstance()
                        .getRegistration()
                        .setLaserCode(laserCode);

                // This activity is not finished, so Back from the birth-date step returns here
                // with the code still in the field.
                Intent intent = new Intent(this, RegisterBirthDateActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (RegisterFlow.getInstance().getStep() == 2) {
                getSupportActionBar().setTitle(R.string.title_change_pass_step3);
            } else {
                getSupportActionBar().setTitle(R.string.title_register);
            }
        }

        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Returns false and shows the collected text in an error dialog when checkLaserCode reports a
     * problem.
     */
    private boolean validateLaserCode(String laserCode) {
        StringBuilder sb = new StringBuilder();
        checkLaserCode(laserCode, sb);

        if (!TextUtils.isEmpty(sb)) {
            AppUtils.showErrorDialog(this, sb.toString());
            return false;
        }

        return true;
    }

    /**
     * Only emptiness is checked. A lone space passes, because TextUtils.isEmpty is false for " ",
     * and it is stored as the code.
     */
    private void checkLaserCode(String laserCode, StringBuilder sb) {
        if (TextUtils.isEmpty(laserCode)) {
            AppUtils.setInputError(laserCodeLayout, getString(R.string.err_fill_data));

            if (sb != null) {
                sb.append(getString(R.string.err_laser_code_fill_data_l));
            }
        } else {
            AppUtils.clearInputError(laserCodeLayout);
        }
    }
}
