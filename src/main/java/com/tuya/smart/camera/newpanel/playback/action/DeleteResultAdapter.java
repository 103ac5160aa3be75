/*
 * Shows a confirm-and-cancel dialog with the result of a playback delete, passing button presses
 * to the DialogActionListener given as the sixth argument. call replaces any earlier dialog.
 * cancel hides the dialog but keeps it, and release dismisses it and clears both fields. No
 * dismiss listener is installed, so the listener's onDismiss is never called from here.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;
import android.content.Context;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class DeleteResultAdapter extends BaseActionAdapter<Dialog> {

    private Dialog mDialog;
    private DialogActionListener listener;

    public DeleteResultAdapter() {
    }

    @Override
    public Dialog call(Object... args) {
        // Needs six args in the order context, title, message, confirm text, cancel text,
        // listener. With fewer args, or no action set, the current dialog is returned unchanged.
        if(action==null||args==null||args.length<=5)return mDialog;
        if(mDialog!=null){
            mDialog.dismiss();
        }
        Context context = (Context)(args[0]);
        String title = (String)(args[1]);
        String msg = (String)(args[2]);
        String ok = (String)(args[3]);
        String no = (String)(args[4]);

        // The button callbacks read this field, so they follow whichever listener the latest call
        // set.
        listener = (DialogActionListener) args[5];

        mDialog = FamilyDialogUtils.showConfirmAndCancelDialog(context, title, msg, ok, no, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        return listener != null ? listener.onConfirm(data) : true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return listener != null ? listener.onCancel(data) : true;
                    }
                });
        // The dialog is shown only if the utility returned one, and the result is returned either
        // way.
        if (mDialog != null) {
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
    public Dialog update(Object... var) {
        return mDialog;
    }

    @Override
    public boolean isWorking() {
        return mDialog!=null&&mDialog.isShowing();
    }

    @Override
    public void release() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        listener = null;
    }
}
