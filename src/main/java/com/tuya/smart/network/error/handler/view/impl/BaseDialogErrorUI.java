/*
 * Shared show and dismiss logic for dialog-based tips. show accepts only a running Activity and
 * asks the subclass for a Dialog. It hooks the dialog's dismiss so the bean's showing flag is
 * cleared and the manager's listener runs, then shows the dialog if it is not already visible.
 * Each instance keeps the last dialog it built, and that is the dialog dismiss closes.
 */
package com.tuya.smart.network.error.handler.view.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.tuya.smart.network.error.handler.view.IErrorUI;

public abstract class BaseDialogErrorUI implements IErrorUI {
    private final static String TAG = "BaseDialogErrorUI";
    private Dialog mDialog;
    private OnErrorTipDismissListener mDismissListener;

    @Override
    public boolean show(Context context, final ErrorTipBean tipBean) {
        // the context is not activity
        if (!(context instanceof Activity)) {
            return false;
        }

        // the activity have not running
        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            L.w(TAG, "your activity is not running now");
            return false;
        }

        mDismissListener = tipBean.getDismissListener();
        mDialog = generateDialog(context, tipBean);

        if (mDialog == null) {
            L.w(TAG, "the error dialog got null from #generateDialog");
            return false;
        }

        // Android keeps a single dismiss listener per dialog, so this replaces any listener set
        // inside generateDialog.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tipBean.setShowing(false);

                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });

        // generateDialog may already have shown the dialog, so show is called only when it is not
        // yet visible.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

        return true;
    }

    @Override
    public void dismiss() {
        // Does nothing if show never built a dialog or the dialog is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    protected abstract Dialog generateDialog(Context context, ErrorTipBean tipBean);
}
