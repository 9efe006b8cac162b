/*
 * Final registration screen. It shows the newly registered user's full name and username, taken
 * from RegisterFlow. Back presses are ignored, so RegisterCompleteClickListener on the next
 * button, which receives the same UserProfile, is the way onward.
 */
package th.or.quatevio.ad.ramaapp.activity.openid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.manager.RegisterFlow;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class RegisterCompleteActivity extends AppCompatActivity {


    private void initViews() {
        TextView tvUsername = findViewById(R.id.tv_username);
        TextView tvFullName = findViewById(R.id.tv_full_name);
        Button nextButton = findViewById(R.id.btn_next);
        // RegisterFlow must already hold a user. getUser() returning null would fail when the name
        // is read on the next line.
        UserProfile user = RegisterFlow.getInstance().getUser();
        // The display name is a fixed Thai title followed by the first and last names, each passed
        // through AppUtils.textOf.
        String fullName = "คุณ " + AppUtils.textOf(user.getFirstName()) + " " + AppUtils.textOf(user.getLastName());
        String patientUsername = "(Username : " + user.getUserName() + ")";
        tvFullName.setText(fullName);
        tvUsername.setText(patientUsername);
        nextButton.setOnClickListener(new RegisterCompleteClickListener(this, user));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // An empty string clears the default title on the toolbar.
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * The back button is swallowed, so the user cannot return into the finished registration
     * steps.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_complete);
        initToolbar();
        initViews();
    }
}
