/*
 * Application object that sets up process-wide services before any activity runs. onCreate starts
 * crash reporting, publishes itself as the static instance and builds the shared AppConfig. It
 * then asks Google Play services to update the security provider in the background and installs a
 * custom SSL socket factory as the default for HttpsURLConnection. Activities reach the config
 * through getInstance().getAppConf().
 */
package com.jalralin.mobile.vodafoneinstaller;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.security.ProviderInstaller;

import io.fabric.sdk.android.Fabric;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.xwalk.core.XWalkApplication;

public class InstallerApp extends XWalkApplication {

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static InstallerApp instance = null;

    private AppConfig appConf;

    public InstallerApp(){
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        instance = this;

        configureApp();

        // Returns at once; the listener only logs the outcome.
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                Log.d("InstallerApp", "*******************************\nProviderInstalled!");
            }

            @Override
            public void onProviderInstallFailed(int i, Intent intent) {
                Log.d("InstallerApp", "****E*R*R*O*R****\nProviderInstall FAILED!\n" + intent);
            }
        });

        // If the factory cannot be created, the error is printed and the platform default factory
        // stays in place.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new VodafoneSSLSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static InstallerApp getInstance() {
        return instance;
    }

    private void configureApp() {
        appConf = new AppConfig();

        // Devices older than KitKat use the Crosswalk-based home screen; newer ones keep the
        // WebView default from AppConfig.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            appConf.homeActivityClass = HomeActivity.class;
            Log.d("VodafoneInstallerApp", "Switching to xwalk mode");
        }
    }

    public AppConfig getAppConf() {
        return appConf;
    }
}
