/*
 * Shows a confirmation dialog before the SD card is formatted and tells a DialogActionListener
 * when the user confirms. call takes a context, a message and a listener, closes any dialog it
 * showed before, and keeps the new one in mDialog, which cancel, isWorking and release then use.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.camera.base.utils.DialogUtils;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;

public class SdCardFormatCheckAdapter extends BaseActionAdapter<Dialog> {


    private Dialog mDialog;
    private DialogActionListener listener;


    @Override
    public boolean isWorking() {
        return null != mDialog && mDialog.isShowing();
    }

    /**
     * Param
     * 0. Context context
     * 1. String msg
     * 2. DialogActionListener listener
     */
    @Override
    public Dialog call(Object... param) {
        if (action == null)
            return mDialog;

        // All three arguments must be present; with two or fewer nothing is shown and the current
        // dialog, possibly null, is returned.
        if (param == null || param.length <= 2)
            return mDialog;


        Context context = (Context) param[0];
        String msg = (String) param[1];
        listener = (DialogActionListener) param[2];
        // Closing the earlier dialog first keeps a repeated call from stacking two prompts.
        if (null != mDialog) {
            mDialog.dismiss();
        }

        mDialog = DialogUtils.simple2SyteNoDialog(context, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button reaches the listener, and onConfirm receives the dialog
                // itself rather than the button id.
                if (which == DialogInterface.BUTTON_POSITIVE && listener != null) {
                    listener.onConfirm(dialog);
                }
            }
        });
        mDialog.show();

        return mDialog;
    }

    @Override
    public Dialog cancel(Object... param) {
        if (null != mDialog) {
            mDialog.dismiss();
        }

        return mDialog;
    }

    @Override
    public Dialog update(Object... param) {
        return mDialog;
    }

    @Override
    public void release() {
        if (null != mDialog) {
            mDialog.cancel();
            mDialog = null;
        }
        listener = null;
    }
}
