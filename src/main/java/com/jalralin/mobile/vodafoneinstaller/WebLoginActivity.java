/*
 * Shows the portal's login or logout page in a WebView and watches the URLs it is about to load. A
 * logout-done redirect reloads the authorize page, and a login-done redirect stores the code in
 * the app config and moves on to WelcomeActivity. Any other URL loads as usual.
 */
package com.jalralin.mobile.vodafoneinstaller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import java.net.URI;
import java.util.List;
import java.util.Map;

/***
 * Classe Activity per il login e il logout sul portale. Con l'extra logout a true carica la pagina
 * di logout, poi torna al login.
 *
 */
public class WebLoginActivity extends BaseActivity implements VodafoneWebViewClient.VodafoneWebClientListener {

    private static final String TAG = "WebLoginActivity";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_login);

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new VodafoneWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);

        // Only on a fresh start; after recreation the page comes back through
        // onRestoreInstanceState instead.
        if (savedInstanceState == null) {
            boolean logout = getIntent() != null && getIntent().getBooleanExtra("logout", false);
            webView.loadUrl(logout ? BuildConfig.server_logout_url : BuildConfig.server_authorize_url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the WebView's history in the bundle so restoreState can rebuild the page after
        // recreation.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    public VodafoneWebViewClient.InterceptResult interceptUrl(String url) {
        if (url.startsWith("app://logoutdone")) {
            webView.loadUrl(BuildConfig.server_authorize_url);
            return new VodafoneWebViewClient.InterceptResult(true);
        } else if (url.startsWith("app://logindone")) {
            // OAuth redirect: the first code value is stored and the scan screen comes next.
            try {
                Map<String, List<String>> params = Utils.splitQuery(URI.create(url));
                // Without a code parameter the activity stays open, yet the URL is still consumed
                // below, so the current page remains shown.
                if (params.containsKey("code")) {
                    getAppConfig().authCode = params.get("code").get(0);
                    Log.d(TAG, "authCode returned");
                    startActivity(new Intent(this, WelcomeActivity.class));
                    finish();
                }
            } catch (Exception e) {
                // Parse failures are only printed; the redirect is still consumed.
                e.printStackTrace();
            }
            return new VodafoneWebViewClient.InterceptResult(true);
        }
        // Null makes shouldOverrideUrlLoading return false, so the WebView loads the URL itself.
        return null;
    }
}
