/*
 * Shows a progress dialog for a playback delete or download through one CloudProgressView, which
 * is reused across calls until it is destroyed. call takes a context, a type and a listener; the
 * download type adds a cancel button, and pressing it notifies the listener and tears the view
 * down. update passes a progress value and a message to the view. cancel and release destroy the
 * view. isWorking asks the view whether it is showing.
 */
package com.tuya.smart.camera.newpanel.playback.action;

import android.app.Dialog;
import android.content.Context;

import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;
import com.tuya.smart.camera.uiview.view.CloudProgressView;

public class ProgressActionAdapter extends BaseActionAdapter<Dialog> {

    private boolean isShow = false;
    /**
     * Public, and set to null whenever the view is destroyed, so any code outside this class must
     * check it for null.
     */
    public CloudProgressView mProgressView;
    private Dialog mDialog;
    private DialogActionListener listener;

    public ProgressActionAdapter() {
    }

    @Override
    public boolean isWorking() {
        if (mProgressView != null) {
            return mProgressView.isShow();
        }
        return false;
    }

    @Override
    public Dialog call(Object... args) {
        // Needs three args: context, the type as an Integer, and the listener. With fewer args, or
        // with no action set, the state stays as it is.
        if(action==null||args==null||args.length<=2)return mDialog;

        Context context = (Context)(args[0]);
        int type = (int)(args[1]);
        listener = (DialogActionListener) args[2];

        if(mProgressView==null){
            mProgressView = new CloudProgressView(context);
        }
        // Hides any dialog left from an earlier call and resets the cancel button to hidden before
        // the type is applied, so a delete shown after a download has no cancel button.
        mProgressView.hideDialog();
        mProgressView.isShowCancel(false);
        if(type==ProgressAction.TYPE_DOWNLOAD){
            mProgressView.isShowCancel(true);
            mProgressView.setOnCancelListener(new CloudProgressView.OnCancelListener() {

                @Override
                public void onCancel() {
                    // The listener receives this OnCancelListener as its data, not the dialog.
                    if(listener!=null)
                    listener.onCancel(this);
                    // Cancelling a download also destroys the view and clears both fields.
                    if(mProgressView!=null){
                        mProgressView.onDestroy();
                        mProgressView = null;
                    }
                    mDialog = null;
                }
            });
        }
        // The dialog is taken from the view before it is shown, so the caller gets the same
        // instance the view displays.
        mDialog = mProgressView.getAlertDialog();
        mProgressView.showDialog();
        return mDialog;
    }

    @Override
    public Dialog cancel(Object... args) {
        // mDialog is cleared only when a view exists; release clears it in every case.
        if(mProgressView!=null){
            mProgressView.onDestroy();
            mProgressView = null;
            mDialog = null;
        }
        return mDialog;
    }

    @Override
    public Dialog update(Object... var) {
        // Needs an Integer progress and a String message; with no view, as after cancel, the
        // update is dropped. For example, update(50, "50%") animates the bar to 50.
        if(mProgressView!=null&&var!=null&&var.length>1){
            int p = (int)var[0];
            String msg = (String)var[1];
            mProgressView.setProgressWithAnimation(p,msg);
        }
        return mDialog;
    }

    @Override
    public void release() {
        if(mProgressView!=null){
            mProgressView.onDestroy();
            mProgressView = null;
        }
        mDialog = null;
    }
}
