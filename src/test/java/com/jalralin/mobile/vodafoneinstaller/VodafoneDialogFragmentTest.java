/*
 * Robolectric tests for VodafoneDialogFragment, with a Host activity that records the button and
 * cancel callbacks each dialog reports back to its activity. The package-level shown and press
 * helpers find a dialog by its fragment tag after idling the main looper, and the home-screen
 * tests reuse them.
 */
package com.jalralin.mobile.vodafoneinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VodafoneDialogFragmentTest {

    /**
     * Each callback is recorded as a string, so the order and ids of calls can be compared in one
     * assertion.
     */
    public static class Host extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public void alertButtonClicked(int dialogId, int buttonId) {
            calls.add("click " + dialogId + " " + buttonId);
        }

        @Override
        public void alertDialogCanceled(int dialogId) {
            calls.add("cancel " + dialogId);
        }
    }

    /**
     * The dialog that the screen shows under this tag.
     */
    static AlertDialog shown(FragmentActivity screen, String tag) {
        // Showing commits the fragment through the main looper, so idling first makes
        // findFragmentByTag find it.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((VodafoneDialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Presses a button of the dialog that the screen shows under this tag.
     */
    static void press(FragmentActivity screen, String tag, int button) {
        shown(screen, tag).getButton(button).performClick();
        // Idles again so any work posted by the click, such as starting an activity, has run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Cancelable, with "Yes" and "No" buttons; a null neutral label leaves the dialog without a
     * neutral button.
     */
    private static AlertDialog show(Host host, String tag, int id, String neutral) {
        VodafoneDialogFragment.showAlertDialog(host, tag, id, "Title", "Message", true, "Yes", "No", neutral);
        return shown(host, tag);
    }

    @Test
    public void buttonsAndCancelReachTheHost() {
        Host host = Robolectric.setupActivity(Host.class);

        // Each dialog gets its own tag and id, so each callback can be told apart.
        AlertDialog dialog = show(host, "a", 7, "Later");
        assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        show(host, "b", 8, null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        show(host, "c", 9, "Later").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        show(host, "d", 10, null).cancel();
        shadowOf(Looper.getMainLooper()).idle();

        // The button ids are DialogInterface's constants, -1 positive, -2 negative and -3 neutral;
        // a cancel reports only the dialog id.
        assertEquals("[click 7 -1, click 8 -2, click 9 -3, cancel 10]", host.calls.toString());
    }

    @Test
    public void shortFormShowsOneOkButtonWithIdZero() {
        Host host = Robolectric.setupActivity(Host.class);
        // The two-argument form uses the generic tag and one OK button reporting dialog id 0.
        VodafoneDialogFragment.showAlertDialog(host, "Error", "Failed");
        AlertDialog dialog = shown(host, VodafoneDialogFragment.DIALOG_GENERIC_TAG);

        assertTrue(dialog.isShowing());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(host, VodafoneDialogFragment.DIALOG_GENERIC_TAG, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[click 0 -1]", host.calls.toString());
    }
}
