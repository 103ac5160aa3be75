/*
 * Holds the page context and an upgrade dialog until onDestroy releases both.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.app.Dialog;
import android.content.Context;

/**
 * The firmware upgrade's progress shown over the page that runs it; released with its presenter.
 */
public class FirmwareUpgradeProgressView {
    private Context mContext;
    private Dialog mDialog;

    public FirmwareUpgradeProgressView(Context context) {
        mContext = context;
    }

    /**
     * Dismisses the dialog only if it is showing, then drops both references so this object keeps
     * no page alive; repeat calls do nothing.
     */
    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        mContext = null;
    }
}
