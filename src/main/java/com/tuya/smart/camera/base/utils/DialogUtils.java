/*
 * Builds a two-button dialog without showing it; OK and Cancel both report to the same listener,
 * which tells them apart by its which argument (DialogInterface.BUTTON_POSITIVE or
 * BUTTON_NEGATIVE), and the caller calls show().
 */
package com.tuya.smart.camera.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The camera screens' confirmation dialogs. */
public class DialogUtils {

    /** A message with confirm and cancel, not yet shown; the listener hears the button pressed. */
    public static AlertDialog simple2SyteNoDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();
    }
}
