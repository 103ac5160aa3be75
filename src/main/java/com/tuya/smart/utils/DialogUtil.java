package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Plain message dialogs.
 */
public class DialogUtil {

    /**
     * Shows a title and message with one button that only closes the dialog.
     */
    public static AlertDialog simpleKnownDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
