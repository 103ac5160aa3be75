/*
 * Adapts an Android Dialog to IPopView by forwarding show and dismiss and translating the dialog's
 * show and dismiss callbacks. The Android dismiss callback has no crowd-out argument, so dismiss
 * stores the flag in a field and the wrapped listener reads it back.
 */
package com.tuya.smart.homepage.popview.api.view;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tuya.smart.homepage.popview.api.IPopView;
import com.tuya.smart.homepage.popview.api.OnPopViewDismissListener;
import com.tuya.smart.homepage.popview.api.OnPopViewShowListener;

public class DialogPopView implements IPopView {
    private Dialog mDialog;
    /**
     * Keeps its value until the next dismiss call, so a dismiss made directly on the Dialog
     * reports the last stored flag.
     */
    private boolean isCrowdOut;


    public DialogPopView(Dialog mDialog) {
        this.mDialog = mDialog;
    }

    @Override
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    public void dismiss(boolean crowdOut) {
        isCrowdOut = crowdOut;
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * A Dialog holds one dismiss listener, so this replaces any set earlier.
     */
    @Override
    public void setOnDismissListener(OnPopViewDismissListener onDismissListener) {
        if (mDialog != null && onDismissListener != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDismissListener.onDismiss(isCrowdOut);
                }
            });
        }

    }

    @Override
    public void setOnShowListener(OnPopViewShowListener onShowListener) {
        if (mDialog != null && onShowListener != null) {
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    onShowListener.onShow();
                }
            });
        }
    }

    @Override
    public boolean isCanShow() {
        // Showable only if the dialog has an owner activity that is not finishing; a dialog
        // without an owner activity is never shown by the manager.
        return mDialog != null && mDialog.getOwnerActivity() != null && !mDialog.getOwnerActivity().isFinishing();
    }
}
