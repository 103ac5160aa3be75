/*
 * Shows a confirm-and-cancel dialog with the result of a playback download and routes button
 * presses to the DialogActionListener passed as the sixth argument. Each call logs its arguments,
 * replaces any earlier dialog and shows a new one. cancel hides the dialog but keeps it, and
 * release dismisses it and clears both the dialog and the listener.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class DownLoadResultAdapter extends BaseActionAdapter<Dialog> {

    private Dialog mDialog;
    private DialogActionListener listener;

    public DownLoadResultAdapter() {
    }

    @Override
    public boolean isWorking() {
        return mDialog!=null&&mDialog.isShowing();
    }

    @Override
    public Dialog call(Object... args) {

        // Logs the action and argument count at error level before the argument check, so calls
        // that show nothing are logged too.
        Log.e("PlaybackDialog","call: "+action+" "+args.length+" "+args);

        // Needs six args: context, title, message, confirm text, cancel text, listener. With fewer
        // args, or with no action set, the current dialog is returned untouched.
        if(action==null||args==null||args.length<=5)return mDialog;

        Context context = (Context)(args[0]);
        String title = (String)(args[1]);
        String msg = (String)(args[2]);
        String ok = (String)(args[3]);
        String no = (String)(args[4]);
        // Stored in a field, so the button callbacks reach the listener from the latest call.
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
            // Clearing the reference makes isWorking false and lets the next call build a new
            // dialog.
            mDialog = null;
        }
        listener = null;
    }
}
