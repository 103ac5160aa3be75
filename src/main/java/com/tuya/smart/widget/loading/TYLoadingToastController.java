/*
 * Keeps one shared controller whose fluent setters fill a single TYToastDataBean, and shows a
 * TYLoadingDialog built from it. newBuilder returns that same instance each time, so settings
 * persist until a shown dialog is dismissed, when its listener clears them. dismiss closes the
 * most recent dialog through its onDismiss.
 */
package com.tuya.smart.widget.loading;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.widget.bean.TYToastDataBean;
import com.tuya.smart.widget.loading.api.ITYLoadingToastController;

public class TYLoadingToastController implements ITYLoadingToastController {

    private TYLoadingDialog dialog;

    private TYToastDataBean dataBean = new TYToastDataBean();

    private TYLoadingToastController() {

    }

    /**
     * Holder class: the instance is created on first access through newBuilder, relying on class
     * initialization.
     */
    private static class Inner {
        private static final TYLoadingToastController mInstance = new TYLoadingToastController();
    }

    public static ITYLoadingToastController newBuilder() {
        return Inner.mInstance;
    }

    @Override
    public ITYLoadingToastController setTips(String title) {
        dataBean.tips = title;
        return this;
    }

    @Override
    public ITYLoadingToastController setThemeId(String themeId) {
        dataBean.tyThemeID = themeId;
        return this;
    }

    /**
     * Stores the raw number; TYLoadingDialog decides whether it means seconds or milliseconds.
     */
    @Override
    public ITYLoadingToastController setDismissTime(int second) {
        dataBean.dismissTime = second;
        return this;
    }

    @Override
    public void show(Context context) {
        // Nothing is shown for a non-Activity context, a finishing Activity, or while the previous
        // dialog is still showing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }

            if (dialog != null && dialog.isShowing()) {
                return;
            }

            dialog = new TYLoadingDialog(context);
            dialog.setData(dataBean);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the shared bean keeps one dialog's tip, theme and delay from
                    // carrying into the next show.
                    if (null != dataBean) {
                        dataBean.dismissTime = 0;
                        dataBean.tips = null;
                        dataBean.tyThemeID = null;
                    }
                }
            });
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void dismiss() {
        if (null != dialog) {
            // Any exception from closing is swallowed.
            try {
                dialog.onDismiss();
            } catch (Exception e) {

            }
        }
    }
}
