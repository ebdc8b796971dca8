/*
 * Shows the installation portal in the platform WebView and steers its login through OAuth. The
 * web view client passes URLs to interceptUrl. There, the portal's login page is swapped for the
 * authorize URL, whose logindone redirect carries a code that is stored in the shared AppConfig
 * before home is loaded. onCreate builds the home URL from the intent's serial number and VIN,
 * while saved state goes straight back into the web view. Toolbar buttons confirm through dialogs
 * answered in alertButtonClicked, and Back walks the page history before leaving.
 */
package com.jalralin.mobile.vodafoneinstaller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.net.URI;
import java.util.List;
import java.util.Map;

/***
 * Classe Activity per la pagina web dell'installazione. Usa WebView per caricare la pagina del portale.
 * Versione che utilizza il WebView interno e che gestisce sn, vin.
 *
 */
public class HomeActivityORIG extends BaseActivity implements VodafoneWebViewClient.VodafoneWebClientListener {

    private WebView webView;
    private static final String TAG = "HomeActivity";
    private AppCompatButton btBackToScan;
    private ImageButton homeButton;
    private ImageButton logoutButton;
    private static final int ASK_HOME_DIALOG = 1;
    private static final int ASK_BACK_TO_SCAN_DIALOG = 2;
    private static final int ASK_LOGOUT_DIALOG = 3;
    private String sn;
    private String vin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_orig);

        webView = findViewById(R.id.webView);
        // The client gets this activity as its listener, which is how interceptUrl below receives
        // URLs.
        webView.setWebViewClient(new VodafoneWebViewClient(this));
        WebSettings ws = webView.getSettings();
        // JavaScript is on for the portal, zoom and its controls are off, and scripts cannot open
        // windows by themselves; app cache and databases are enabled for web storage.
        ws.setAllowContentAccess(true);
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDisplayZoomControls(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(false);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(false);
        ws.setLoadWithOverviewMode(true);

        btBackToScan = findViewById(R.id.btBackScan);
        btBackToScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedBackToScan();
            }
        });

        homeButton = findViewById(R.id.btHome);
        logoutButton = findViewById(R.id.btLogout);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeButtonClicked();
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutButtonClicked();
            }
        });

        // Each present extra adds &name=value and the leading & is dropped, so sn A1 alone gives
        // the home URL plus ?SerialNumber=A1.
        String homeUrl = BuildConfig.server_home_url;
        String params = "";
        if (getIntent() != null && getIntent().hasExtra("sn") && getIntent().getStringExtra("sn") != null)
            params += "&SerialNumber=" + getIntent().getStringExtra("sn");
        if (getIntent() != null && getIntent().hasExtra("vin") && getIntent().getStringExtra("vin") != null) {
            params += "&VIN=" + getIntent().getStringExtra("vin");
        }
        if (params.length() > 0)
            homeUrl = homeUrl + "?" + params.substring(1);

        // A recreated activity skips this load because onRestoreInstanceState puts the saved page
        // back.
        if (savedInstanceState == null) {
            webView.loadUrl(homeUrl);
        }
    }

    private void logoutButtonClicked() {
        VodafoneDialogFragment.showAlertDialog(this, "ask_dialog", ASK_LOGOUT_DIALOG,
                getString(R.string.confirm_title),
                getString(R.string.ask_logout_msg),
                true, getString(R.string.bt_ok), getString(R.string.bt_cancel), null);
    }

    private void homeButtonClicked() {
        VodafoneDialogFragment.showAlertDialog(this, "ask_dialog", ASK_HOME_DIALOG,
                getString(R.string.confirm_title),
                getString(R.string.ask_return_home_msg),
                true, getString(R.string.bt_ok), getString(R.string.bt_cancel), null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the web view's history and current page so a recreated activity can restore them.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    private void clickedBackToScan() {
        VodafoneDialogFragment.showAlertDialog(this, "ask_dialog", ASK_BACK_TO_SCAN_DIALOG,
                getString(R.string.confirm_title),
                getString(R.string.ask_return_to_scan_msg),
                true, getString(R.string.bt_ok), getString(R.string.bt_cancel), null);
    }

    @Override
    public void alertButtonClicked(int dialogId, int buttonId) {
        if (buttonId == DialogInterface.BUTTON_POSITIVE) {
            switch (dialogId) {
                case ASK_HOME_DIALOG:
                    // Back presses walk this history (see onBackPressed), so it is cleared before
                    // going home; the home page loaded here carries no serial number or VIN query.
                    webView.clearHistory();
                    webView.loadUrl(BuildConfig.server_home_url);
                    break;
                case ASK_BACK_TO_SCAN_DIALOG:
                    Intent i = new Intent(this, WelcomeActivity.class);
                    startActivity(i);
                    finish();
                    break;
                case ASK_LOGOUT_DIALOG:
                    // Starting the login screen and then finishing keeps this screen off the back
                    // stack.
                    Intent li = new Intent(this, WebLoginActivity.class);
                    li.putExtra("logout", true);
                    startActivity(li);
                    finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "back button pressed");
        // Back goes to the previous page first; only with no history left does the default action
        // close the activity.
        if (webView.canGoBack())
            webView.goBack();
        else {
            super.onBackPressed();
        }
    }

    @Override
    public VodafoneWebViewClient.InterceptResult interceptUrl(String url) {
        // Redirect from the authorize flow. The first value listed under code becomes the shared
        // authCode and home is reloaded; for example, a redirect carrying code=abc stores abc. The
        // URL counts as handled even when parsing throws or no code is present, and in that case
        // nothing is loaded.
        if (url.startsWith("app://logindone")) {
            VodafoneWebViewClient.InterceptResult r = new VodafoneWebViewClient.InterceptResult(true);
            try {
                URI uri = URI.create(url);
                Map<String, List<String>> params = Utils.splitQuery(uri);
                if (params.containsKey("code")) {
                    getAppConfig().authCode = params.get("code").get(0);
                    Log.d(TAG, "authCode returned");
                    webView.loadUrl(BuildConfig.server_home_url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return r;
        } else if (url.contains("/login?")) {
            // redirect the portal login page to the OAuth authorize flow
            VodafoneWebViewClient.InterceptResult r = new VodafoneWebViewClient.InterceptResult(true);
            webView.loadUrl(BuildConfig.server_authorize_url);
            return r;
        }
        // Any other URL gets no result.
        return null;
    }
}
