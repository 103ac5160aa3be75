/*
 * Shows a confirm-and-cancel dialog before a playback delete and routes its button and dismiss
 * events to the DialogActionListener passed as the sixth argument. call builds a new dialog each
 * time and dismisses the earlier one first. cancel hides the dialog but keeps the reference;
 * release dismisses it and drops both the dialog and the listener. isWorking reports whether the
 * stored dialog is showing.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class DeleteCheckAdapter extends BaseActionAdapter<Dialog> {

    private Dialog mDialog;
    private DialogActionListener listener;

    public DeleteCheckAdapter() {
    }

    @Override
    public Dialog call(Object... args) {
        // Needs at least six args: context, title, message, confirm text, cancel text, listener.
        // With fewer args, or with no action set, nothing is shown and the current dialog,
        // possibly null, is returned.
        if(action==null||args==null||args.length<=5)return mDialog;
        // Dismissing first means a second call replaces the open dialog instead of stacking a new
        // one on top of it.
        if(mDialog!=null){
            mDialog.dismiss();
        }
        Context context = (Context)(args[0]);
        String title = (String)(args[1]);
        String msg = (String)(args[2]);
        String ok = (String)(args[3]);
        String no = (String)(args[4]);

        // Kept in a field, so the button callbacks below always read the listener set by the
        // latest call.
        listener = (DialogActionListener) args[5];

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
        if (mDialog != null) {
            // Forwards every dismiss, whether from a button press, cancel or release, to the
            // listener if one is still set.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(listener!=null) {
                        listener.onDismiss(dialog);
                    }
                }
            });
            mDialog.show();
        }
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
    public boolean isWorking() {
        return mDialog!=null&&mDialog.isShowing();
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
            // Clearing the field lets isWorking report false and lets the next call start fresh.
            mDialog = null;
        }
        listener = null;
    }
}
