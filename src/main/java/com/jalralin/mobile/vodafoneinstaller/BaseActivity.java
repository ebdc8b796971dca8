/*
 * Base for the app's activities. It gives access to the application singleton and its shared
 * AppConfig. It turns on hardware acceleration on Lollipop and later, and locks portrait unless a
 * boolean resource allows landscape. It answers dialog callbacks with no-ops that subclasses
 * override.
 */
package com.jalralin.mobile.vodafoneinstaller;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class BaseActivity extends AppCompatActivity implements AlertDialogListener {

    public static final String TAG = "VodafoneInstaller";

    public InstallerApp getApp() {
        return InstallerApp.getInstance();
    }

    public AppConfig getAppConfig() {
        return getApp().getAppConf();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        if(!getResources().getBoolean(R.bool.allowLandscape)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Implemented here so that the dialog fragment's cast of its context to AlertDialogListener
     * works for any subclass, even one that ignores the callbacks.
     */
    @Override
    public void alertButtonClicked(int dialogId, int buttonId) {
    }

    @Override
    public void alertDialogCanceled(int dialogId) {
    }

}
