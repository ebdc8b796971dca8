/*
 * Robolectric test for the scan screen: the typed serial number and VIN become extras of an intent
 * for the configured home screen, and an empty field adds no extra.
 */
package com.jalralin.mobile.vodafoneinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Fills both fields, presses start, checks that the scan screen finishes and returns the
     * intent it started.
     */
    private static Intent scan(String sn, String vin) {
        WelcomeActivity screen = Robolectric.setupActivity(WelcomeActivity.class);
        ((EditText) screen.findViewById(R.id.etSn)).setText(sn);
        ((EditText) screen.findViewById(R.id.etVin)).setText(vin);
        screen.findViewById(R.id.btStart).performClick();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void startOpensTheHomeScreenWithSerialNumberAndVin() {
        Intent home = scan("A1", "V9");
        assertEquals(HomeActivityORIG.class.getName(), home.getComponent().getClassName());
        assertEquals("A1", home.getStringExtra("sn"));
        assertEquals("V9", home.getStringExtra("vin"));

        // The home screen class comes from the shared app config at click time, so changing it
        // alters which screen the next scan opens.
        InstallerApp.getInstance().getAppConf().homeActivityClass = HomeActivity.class;
        // An empty VIN adds no "vin" extra at all.
        Intent snOnly = scan("A1", "");
        assertEquals(HomeActivity.class.getName(), snOnly.getComponent().getClassName());
        assertFalse(snOnly.hasExtra("vin"));
    }
}
