/*
 * Builds a fixed update offer from string resources and shows it through UpdateUtil's download
 * prompt. check returns that dialog, or null when there is no live activity to show it on.
 */
package com.tuya.smart.upgrade;

import android.app.Activity;

import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.dialog.NewUpdateDialog;

/**
 * Asks for an app update when a device's panel needs a newer app than this one.
 */
public class TYRCTUpdateUtil {
    private final Activity mActivity;

    private TYRCTUpdateUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * Each call makes a new instance bound to the given activity; nothing is shared between calls.
     */
    public static TYRCTUpdateUtil getInstance(Activity activity) {
        return new TYRCTUpdateUtil(activity);
    }

    public NewUpdateDialog check() {
        // A finishing activity can no longer take a window, so no dialog is made for it.
        if (mActivity == null || mActivity.isFinishing()) {
            return null;
        }
        UpdateBean bean = new UpdateBean();
        bean.setTitle(mActivity.getString(R.string.device_panel_update_title));
        bean.setMessage(mActivity.getString(R.string.device_panel_update_message));
        bean.setUrl(mActivity.getString(R.string.device_app_update_url));
        // Level 5 is the level that UpdateBean marks as closable. A null listener means that
        // closing the prompt only notifies the UpdateService listeners.
        bean.setUpgradeLevel(5);
        return UpdateUtil.showDonwloadDialog(mActivity, bean, null);
    }
}
