/*
 * Shows a confirm-and-cancel dialog before a playback download and routes button presses to the
 * DialogActionListener given as the sixth argument. Arguments are read before the old dialog is
 * dismissed, then a new dialog replaces it. cancel hides the dialog but keeps the reference;
 * release dismisses it and clears both the dialog and the listener.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;
import android.content.Context;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class DownLoadCheckStartAdapter extends BaseActionAdapter<Dialog> {


    private Dialog mDialog;
    private DialogActionListener listener;

    public DownLoadCheckStartAdapter() {
    }


    @Override
    public boolean isWorking() {
        return mDialog!=null&&mDialog.isShowing();
    }

    @Override
    public Dialog call(Object... args) {
        // Needs six args: context, title, message, confirm text, cancel text, listener. With fewer
        // args, or with no action set, nothing changes and the current dialog is returned.
        if(action==null||args==null||args.length<=5)return mDialog;

        Context context = (Context)(args[0]);
        String title = (String)(args[1]);
        String msg = (String)(args[2]);
        String ok = (String)(args[3]);
        String no = (String)(args[4]);
        // The listener is replaced before the old dialog is dismissed, so from here on that
        // dialog's buttons also reach the new listener.
        listener = (DialogActionListener) args[5];

        if(mDialog!=null){
            mDialog.dismiss();
        }
        mDialog = FamilyDialogUtils.showConfirmAndCancelDialog(context, title, msg, ok, no, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                // With no listener, both buttons return true.
                return listener != null ? listener.onConfirm(data) : true;
            }

            @Override
            public boolean onCancel(Object data) {
                return listener != null ? listener.onCancel(data) : true;
            }
        });
        mDialog.show();

        return mDialog;
    }

    @Override
    public Dialog cancel(Object... args) {
        if(mDialog!=null){
            mDialog.dismiss();
        }
        return mDialog;
    }

    @Override
    public Dialog update(Object... var) {
        // Ignores its arguments and only returns the current dialog.
        return mDialog;
    }

    @Override
    public void release() {

        if (mDialog != null) {
            mDialog.dismiss();
            // Clearing the reference makes isWorking false until the next call.
            mDialog = null;
        }
        listener = null;
    }
}
