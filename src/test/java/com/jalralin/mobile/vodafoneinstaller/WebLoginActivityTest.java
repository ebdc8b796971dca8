/*
 * Robolectric tests for the login screen's URL interception: ordinary portal pages load as usual,
 * a login redirect stores its code and moves on to the scan screen, and the logout extra loads the
 * logout page and then the authorize page.
 */
package com.jalralin.mobile.vodafoneinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebLoginActivityTest {

    @Test
    public void loginStoresTheCodeAndOpensTheScanScreen() {
        WebLoginActivity screen = Robolectric.setupActivity(WebLoginActivity.class);
        WebView webView = screen.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertEquals(BuildConfig.server_authorize_url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // Portal pages are not consumed, since interceptUrl returns null for them.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://registration-portal.example/registrationportal/login"));
        // A redirect without a code is consumed but starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, "app://logindone?state=login"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The code is URL-decoded, so "C%2B1" becomes "C+1", and only the first of two code values
        // is kept.
        assertTrue(client.shouldOverrideUrlLoading(webView, "app://logindone?code=C%2B1&code=C2"));
        assertEquals("C+1", screen.getAppConfig().authCode);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutLoadsTheLogoutPageThenTheLoginPage() {
        Intent logout = new Intent(RuntimeEnvironment.getApplication(), WebLoginActivity.class).putExtra("logout", true);
        WebLoginActivity screen = Robolectric.buildActivity(WebLoginActivity.class, logout).setup().get();
        WebView webView = screen.findViewById(R.id.webView);
        assertEquals(BuildConfig.server_logout_url, shadowOf(webView).getLastLoadedUrl());

        // The logout redirect is consumed and replaced by the authorize URL.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "app://logoutdone"));
        assertEquals(BuildConfig.server_authorize_url, shadowOf(webView).getLastLoadedUrl());
        // Unlike a login, a logout keeps the screen open for the next login.
        assertFalse(screen.isFinishing());
    }
}
