/*
 * Robolectric tests for the WebView home screen: the portal URL built from the scanned serial
 * number and VIN, the rules by which its client consumes or lets through each URL, and the
 * confirmed logout. The logout check is a package-level helper that HomeActivityTest reuses for
 * the other home screen.
 */
package com.jalralin.mobile.vodafoneinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityORIGTest {

    /**
     * setup() drives the activity through create, start and resume, so the first page load has
     * already been requested.
     */
    private static HomeActivityORIG start(Intent intent) {
        return Robolectric.buildActivity(HomeActivityORIG.class, intent).setup().get();
    }

    private static Intent home() {
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivityORIG.class);
    }

    /**
     * Logout, confirmed, opens the login screen with logout set and finishes the home screen.
     */
    static void logoutLeaves(FragmentActivity screen) {
        screen.findViewById(R.id.btLogout).performClick();
        VodafoneDialogFragmentTest.press(screen, "ask_dialog", DialogInterface.BUTTON_POSITIVE);
        // Reads the intent the screen started, without launching it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("logout", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void portalOpensForTheDeviceAndLogoutLeaves() {
        // With both extras the query carries SerialNumber first and VIN second, each only when
        // given.
        HomeActivityORIG screen = start(home().putExtra("sn", "A1").putExtra("vin", "V9"));
        WebView webView = screen.findViewById(R.id.webView);
        assertEquals(BuildConfig.server_home_url + "?SerialNumber=A1&VIN=V9", shadowOf(webView).getLastLoadedUrl());

        logoutLeaves(screen);
    }

    @Test
    public void portalUrlsAreInterceptedByTheirRules() {
        HomeActivityORIG screen = start(home().putExtra("sn", "A1"));
        WebView webView = screen.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String snOnly = BuildConfig.server_home_url + "?SerialNumber=A1";
        assertEquals(snOnly, shadowOf(webView).getLastLoadedUrl());

        // A login redirect without a code is consumed yet leaves the current page and the stored
        // code alone.
        assertTrue(client.shouldOverrideUrlLoading(webView, "app://logindone?state=login"));
        assertEquals(snOnly, shadowOf(webView).getLastLoadedUrl());

        // With a code, the code is stored and the home URL is loaded again without any query.
        assertTrue(client.shouldOverrideUrlLoading(webView, "app://logindone?code=C9"));
        assertEquals("C9", screen.getAppConfig().authCode);
        assertEquals(BuildConfig.server_home_url, shadowOf(webView).getLastLoadedUrl());

        // The portal's own login page is consumed and replaced by the authorize URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://registration-portal.example/registrationportal/login?startURL=x"));
        assertEquals(BuildConfig.server_authorize_url, shadowOf(webView).getLastLoadedUrl());

        // Other home pages, even with a query, are left for the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(webView, BuildConfig.server_home_url + "?page=2"));
    }
}
