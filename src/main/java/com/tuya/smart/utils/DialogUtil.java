/*
 * Builds simple AlertDialogs. Two are shown at once; the third is returned for the caller to show.
 */
package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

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

    /**
     * Shows a message with confirm and cancel buttons; the listener hears 1 for confirm, 0 for
     * cancel.
     */
    public static AlertDialog simpleSmartDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onClick(dialog, 1))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onClick(dialog, 0))
                .show();
    }

    /**
     * A title and message with up to three buttons (positive, neutral, negative; an empty label
     * leaves its button out), not yet shown; the listener hears the button pressed.
     */
    public static androidx.appcompat.app.AlertDialog customDialog(Context context, String title, String message, String positive,
                                           String neutral, String negative, DialogInterface.OnClickListener listener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(title).setMessage(message);
        if (positive != null && !positive.isEmpty()) builder.setPositiveButton(positive, listener);
        if (neutral != null && !neutral.isEmpty()) builder.setNeutralButton(neutral, listener);
        // If all three labels are empty the dialog has no buttons.
        if (negative != null && !negative.isEmpty()) builder.setNegativeButton(negative, listener);
        return builder.create();
    }
}
