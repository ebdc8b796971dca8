/*
 * Callbacks through which a dialog reports button presses and cancellation.
 */
package com.jalralin.mobile.vodafoneinstaller;

public interface AlertDialogListener {

    void alertButtonClicked(int dialogId, int buttonId);

    void alertDialogCanceled(int dialogId);

}
