/*
 * Holds one shared loading dialog in a static field. showLoading closes any earlier dialog before
 * opening a new one, and hideLoading closes it and drops it. Dialogs made by
 * getSimpleProgressDialog alone are not kept, so hideLoading never reaches them.
 */
package com.tuya.smart.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One loading dialog at a time: showLoading replaces the one showing, hideLoading closes it.
 */
public final class ProgressUtil {

    /**
     * Holds a dialog only between showLoading and hideLoading. It is null otherwise.
     */
    private static ProgressDialog sDialog;

    private ProgressUtil() {
    }

    public static void showLoading(Context context, int messageResId) {
        showLoading(context, context.getString(messageResId));
    }

    public static void showLoading(Context context, String message) {
        // The old dialog is closed first, so it goes away even when the new one is skipped.
        hideLoading();
        // A finishing activity can no longer add a window, so nothing is shown for it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        sDialog = getSimpleProgressDialog(context, message);
        sDialog.show();
    }

    public static ProgressDialog getSimpleProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Not cancellable, so the back key cannot close it; only hideLoading does.
        dialog.setCancelable(false);
        return dialog;
    }

    /** A cancellable progress dialog; cancelling it calls the listener. */
    public static ProgressDialog getSimpleProgressDialog(Context context, String message, DialogInterface.OnCancelListener listener) {
        ProgressDialog dialog = getSimpleProgressDialog(context, message);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(listener);
        return dialog;
    }

    public static boolean isShowLoading() {
        return sDialog != null && sDialog.isShowing();
    }

    public static void hideLoading() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            // The reference is cleared even when the dialog was already gone, so isShowLoading
            // then reports false.
            sDialog = null;
        }
    }
}
