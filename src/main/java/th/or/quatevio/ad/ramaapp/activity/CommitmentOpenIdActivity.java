/*
 * Shows the agreement page in a WebView and a policy dialog that can only be closed with its OK
 * button. onCreate sets up the toolbar, then binds the views and creates the progress fragment.
 * Next it attaches the listeners, which need those views, and finally loads the page. Loading
 * enables JavaScript, opens the agreement URL on the "ramaapp.server" base or its default, and
 * shows the dialog. The accept button is handled by OpenRegisterNameClickListener, and the back
 * arrow by CommitmentFinishListener.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.fragment.ProgressFragment;

public class CommitmentOpenIdActivity extends AppCompatActivity {

    private ProgressFragment commitmentManager;
    private WebView webView;
    Button acceptButton;

    private void loadPolicyPage() {
        // Javascript enable
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The base is read from the system property each time, with the default used when it is
        // unset, and the agreement page path is appended.
        webView.loadUrl(System.getProperty("ramaapp.server", "https://login.example") + "/agreementmobile.aspx");
        // The dialog is shown right after loading starts, so it sits over the page while it loads.
        showPolicyDialog();
    }

    private void setupListeners() {
        webView.setWebViewClient(new CommitmentWebViewClient(this));
        acceptButton.setOnClickListener(new OpenRegisterNameClickListener(this));
    }

    private void bindViews() {
        commitmentManager = ProgressFragment.newInstance();
        webView = findViewById(R.id.webView1);
        acceptButton = findViewById(R.id.btn_accept);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            // title of toolbar
            ab.setTitle(R.string.title_commitment);
        }

        /**
         * Listener เมื่อ กดลูกศรย้อนกลับ
         */
        toolbar.setNavigationOnClickListener(new CommitmentFinishListener(this));
    }

    private void showPolicyDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setMessage(getString(R.string.lbl_policy));
        // Back presses and outside taps do not dismiss the dialog. Only the OK button closes it,
        // through CancelDialogListener.
        ad.setCancelable(false);
        ad.setNegativeButton(R.string.text_ok, new CancelDialogListener(this));
        AlertDialog alert = ad.show();
        // The message view is looked up after show(), since the dialog's views exist only once it
        // is shown. The message is then centred.
        TextView messageText = alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.openid_webview);

        // setupToolbar runs first and sets the back-arrow listener. bindViews must come before
        // setupListeners and loadPolicyPage, which both use webView and acceptButton.
        setupToolbar();
        bindViews();
        setupListeners();
        loadPolicyPage();
    }
}
