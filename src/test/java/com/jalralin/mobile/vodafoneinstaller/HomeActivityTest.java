/*
 * Robolectric tests for the XWalkView home screen: the portal loads once initialisation completes,
 * Back does not leave, the Home button reloads the bare portal URL after confirmation, a recreated
 * screen gets its page back, and failed initialisation ends in the generic error dialog.
 */
package com.jalralin.mobile.vodafoneinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void portalOpensOnceReadyAndTheButtonsAct() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("sn", "A1");
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        XWalkView webView = screen.findViewById(R.id.xwalkview);
        assertEquals(BuildConfig.server_home_url + "?SerialNumber=A1", shadowOf(webView).getLastLoadedUrl());

        // Back is swallowed here; the screen stays open.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        // Home asks first through the "ask_dialog" dialog, and only the positive button reloads
        // the portal without its query.
        screen.findViewById(R.id.btHome).performClick();
        VodafoneDialogFragmentTest.press(screen, "ask_dialog", DialogInterface.BUTTON_POSITIVE);
        assertEquals(BuildConfig.server_home_url, shadowOf(webView).getLastLoadedUrl());

        HomeActivityORIGTest.logoutLeaves(screen);
    }

    @Test
    public void recreatedScreenGetsItsPageBackOnceReady() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("sn", "A1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // An extra history entry before recreation tests what the recreated view shows afterwards.
        shadowOf((XWalkView) controller.get().findViewById(R.id.xwalkview)).pushEntryToHistory("https://portal.example/page2");
        XWalkView webView = controller.recreate().get().findViewById(R.id.xwalkview);
        // XWalkInitializer.initAsync posts the completion to the main looper, so the page only
        // comes back after idling.
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated view ends with a single history entry.
        assertEquals(1, webView.copyBackForwardList().getSize());
    }

    @Test
    public void failedInitialisationEndsInTheErrorDialog() {
        // No extras are needed, since the failure callback is invoked directly.
        HomeActivity screen = Robolectric.setupActivity(HomeActivity.class);
        screen.onXWalkInitFailed();

        // The error dialog uses the generic tag and shows installation_aborted_msg.
        TextView message = VodafoneDialogFragmentTest.shown(screen, VodafoneDialogFragment.DIALOG_GENERIC_TAG)
                .findViewById(android.R.id.message);
        assertEquals(screen.getString(R.string.installation_aborted_msg), message.getText().toString());
    }
}
