/*
 * Shows a three-button confirmation dialog before local recording and passes the user's choice to
 * a DialogActionListener. call reads eight positional arguments, builds the dialog through
 * DialogUtil.customDialog, shows it and keeps it in alertDialog, the field that cancel, isWorking
 * and release all act on. The listener is also held in a field, so callbacks go to the listener
 * from the latest call until release clears it.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;
import com.tuya.smart.utils.DialogUtil;

public class RecordCheckAdapter extends BaseActionAdapter<Dialog> {
    private AlertDialog alertDialog;
    private DialogActionListener listener;

    /**
     * Object... params
     * 1. boolean recordLocal
     * 2. Context context,
     * 3. String title,
     * 4. String msg,
     * 5. String pBtn,
     * 6. String mBtn,
     * 7. String nBtn,
     * 8. DialogActionListener listener
     */
    @Override
    public Dialog call(Object... params) {
        if (action == null)
            return alertDialog;

        // Eight arguments are needed (indexes 0 to 7); with seven or fewer the call is ignored and
        // the last dialog, or null, is returned.
        if (null == params || params.length <= 7) {
            return alertDialog;
        }


        boolean recordLocal = (boolean) params[0];
        Context context = (Context) params[1];
        String title = (String) params[2];
        String msg = (String) params[3];
        String pBtn = (String) params[4];
        String mBtn = (String) params[5];
        String nBtn = (String) params[6];
        listener = (DialogActionListener) params[7];
        // When recordLocal is false no dialog is shown, and the listener gets onCancel(false) at
        // once, which sets it apart from a user cancel, which reports true.
        if(recordLocal){
            alertDialog = DialogUtil.customDialog(context, title, msg, pBtn, mBtn, nBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Only the positive button confirms; the middle and negative buttons both
                    // report onCancel(true).
                    if(which == DialogInterface.BUTTON_POSITIVE){
                        if (null != listener) {
                            listener.onConfirm(which);
                        }
                    }else{
                        if (null != listener) {
                            listener.onCancel(true);
                        }

                    }
                }
            });
            // Runs whenever the dialog closes, including through cancel, so closing is reported
            // apart from the button callbacks.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != listener) {
                        listener.onDismiss(dialog);
                    }
                }
            });
            alertDialog.show();
        }else{
            if (null != listener) {
                listener.onCancel(false);
            }
        }

        return alertDialog;
    }

    @Override
    public Dialog cancel(Object... params) {
        if (null != alertDialog) {
            alertDialog.dismiss();
        }
        return alertDialog;
    }

    @Override
    public Dialog update(Object... params) {
        return alertDialog;
    }

    @Override
    public boolean isWorking() {
        return (null != alertDialog && alertDialog.isShowing());
    }

    /**
     * Dismisses and drops the dialog, then clears the listener so no later click reaches it.
     */
    @Override
    public void release() {
        if (null != alertDialog) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        listener = null;
    }
}
