/*
 * Shows the installation portal in a Crosswalk web view, whose runtime initializes asynchronously,
 * so every use of the view waits for onXWalkInitCompleted. onCreate builds the home URL from the
 * intent's serial number and VIN and records whether the activity is new. The init callback then
 * either loads that URL or restores web state that onRestoreInstanceState stashed while the
 * runtime was not ready. Toolbar buttons open confirmation dialogs whose OK answers come back
 * through alertButtonClicked to reload home, return to the welcome screen or log out. If
 * initialization fails, an updater is asked to provide the runtime.
 */
package com.jalralin.mobile.vodafoneinstaller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import org.xwalk.core.XWalkInitializer;
import org.xwalk.core.XWalkUpdater;
import org.xwalk.core.XWalkView;

/***
 * Classe Activity per la pagina web dell'installazione. Usa CrosswalkWebView per caricare la pagina del portale.
 * Versione che gestisce sn, vin.
 *
 */
public class HomeActivity extends BaseActivity implements XWalkInitializer.XWalkInitListener, XWalkUpdater.XWalkUpdateListener {

    private XWalkView webView;
    XWalkInitializer mXWalkInitializer;
    XWalkUpdater mXWalkUpdater;
    private static final String TAG = "HomeActivity";
    private AppCompatButton btBackToScan;
    private ImageButton homeButton;
    private ImageButton logoutButton;
    /**
     * Each dialog is given one of these ids and hands it back in alertButtonClicked, which is how
     * the three confirmations are told apart.
     */
    private static final int ASK_HOME_DIALOG = 1;
    private static final int ASK_BACK_TO_SCAN_DIALOG = 2;
    private static final int ASK_LOGOUT_DIALOG = 3;
    private String sn;
    private String vin;
    private String homeUrl;
    /**
     * Bundle received in onRestoreInstanceState, held until the runtime is ready to take it.
     */
    private Bundle savedWebState;
    /**
     * True only when onCreate ran without saved state; decides between loading home and restoring
     * the page once Crosswalk is ready.
     */
    boolean freshInstance = false;
    /**
     * Set in onXWalkInitCompleted; until then webView is neither saved to nor restored from.
     */
    boolean xwalkready = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialization starts before the layout is set and reports back through the
        // XWalkInitListener methods below; no page is loaded here.
        mXWalkInitializer = new XWalkInitializer(this, this);
        mXWalkInitializer.initAsync();
        setContentView(R.layout.activity_home);

        webView = findViewById(R.id.xwalkview);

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

        // Each present extra adds &name=value and the leading & is dropped. For example, sn A1 and
        // vin V2 give the home URL plus ?SerialNumber=A1&VIN=V2; with neither extra, the plain
        // home URL is kept.
        homeUrl = BuildConfig.server_home_url;
        String params = "";
        if (getIntent() != null && getIntent().hasExtra("sn") && getIntent().getStringExtra("sn") != null)
            params += "&SerialNumber=" + getIntent().getStringExtra("sn");
        if (getIntent() != null && getIntent().hasExtra("vin") && getIntent().getStringExtra("vin") != null) {
            params += "&VIN=" + getIntent().getStringExtra("vin");
        }
        if (params.length() > 0)
            homeUrl = homeUrl + "?" + params.substring(1);

        // the page is loaded once crosswalk has finished initializing
        if (savedInstanceState == null) {
            freshInstance = true;
        }
    }

    /**
     * Each toolbar button only asks for confirmation; the action itself runs in alertButtonClicked
     * when OK is pressed.
     */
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
        // Web state is written only once the runtime is ready; before that, the bundle holds no
        // page for a recreated activity.
        if (xwalkready)
            webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (xwalkready)
            webView.restoreState(savedInstanceState);
        else
            // Kept until Crosswalk has finished initializing.
            savedWebState = savedInstanceState;
    }

    private void clickedBackToScan() {
        VodafoneDialogFragment.showAlertDialog(this, "ask_dialog", ASK_BACK_TO_SCAN_DIALOG,
                getString(R.string.confirm_title),
                getString(R.string.ask_return_to_scan_msg),
                true, getString(R.string.bt_ok), getString(R.string.bt_cancel), null);
    }

    @Override
    public void alertButtonClicked(int dialogId, int buttonId) {
        // Only the OK button acts. Home reloads the portal's home page; otherwise the chosen screen
        // is started and this one is finished.
        if (buttonId == DialogInterface.BUTTON_POSITIVE) {
            switch (dialogId) {
                case ASK_HOME_DIALOG:
                    // Loads the plain home URL, without the serial number and VIN query built in
                    // onCreate.
                    webView.load(BuildConfig.server_home_url, null);
                    break;
                case ASK_BACK_TO_SCAN_DIALOG:
                    Intent i = new Intent(this, WelcomeActivity.class);
                    startActivity(i);
                    finish();
                    break;
                case ASK_LOGOUT_DIALOG:
                    Intent li = new Intent(this, WebLoginActivity.class);
                    // The login screen receives a logout extra set to true; finishing this
                    // activity keeps it off the back stack.
                    li.putExtra("logout", true);
                    startActivity(li);
                    finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is only logged, so the hardware button never leaves this screen; the toolbar
        // buttons are the way out.
        Log.d(TAG, "back button pressed");
    }


    // ===================== crosswalk bind =========================

    @Override
    public void onXWalkInitStarted() {
    }

    @Override
    public void onXWalkInitCancelled() {
    }

    @Override
    public void onXWalkInitFailed() {
        // The updater is created once and reused if initialization fails again; cancelling its
        // runtime update ends in onXWalkUpdateCancelled.
        if (mXWalkUpdater == null) {
            mXWalkUpdater = new XWalkUpdater(this, this);
        }
        mXWalkUpdater.updateXWalkRuntime();
    }

    @Override
    public void onXWalkInitCompleted() {
        Log.d(TAG, "crosswalk ready! fresh:" + freshInstance + ", homeUrl:" + homeUrl);
        // Set before loading, so that from here on the save and restore callbacks act on the view
        // directly. If neither branch below applies, no page is loaded.
        xwalkready = true;
        // A recreated activity gets its saved page back instead of reloading home.
        if (freshInstance)
            webView.load(homeUrl, null);
        else if (savedWebState != null)
            webView.restoreState(savedWebState);
    }

    @Override
    public void onXWalkUpdateCancelled() {
        // Shows an error dialog with the generic tag and id 0; the activity stays open and no page
        // is loaded.
        VodafoneDialogFragment.showAlertDialog(this, getString(R.string.error_title), getString(R.string.installation_aborted_msg));
    }
}
