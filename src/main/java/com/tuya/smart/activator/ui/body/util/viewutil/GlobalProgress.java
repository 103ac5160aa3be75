/*
 * Keeps app-wide loading dialogs in static fields and shows or hides one full-screen loading
 * dialog. showLoadingViewFullPage runs fullPageLoadingShow on the main thread, posting it through
 * Activity.runOnUiThread when called from another thread. hideLoadingViewFullPage dismisses that
 * dialog and clears the field. The other four dialogs are only stored and read back through their
 * getters and setters. Show and hide synchronize on the class, so their reads and writes of
 * mLoadingFullPage never interleave.
 */
package com.tuya.smart.activator.ui.body.util.viewutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.activator.ui.body.R;
import com.tuya.smart.utils.ToastUtil;

public final class GlobalProgress {
    /**
     * At most one full-page dialog is tracked; building a new one replaces this reference.
     */
    private static Dialog mLoadingFullPage;
    private static Dialog mLoadingInPage;
    private static Dialog mLoadingInPageAnimView;
    private static Dialog mProgressLoading;
    private static Dialog mFailView;

    public static Dialog getmLoadingFullPage() {
        return mLoadingFullPage;
    }

    public static void setmLoadingFullPage(Dialog mLoadingFullPage) {
        GlobalProgress.mLoadingFullPage = mLoadingFullPage;
    }

    public static Dialog getmLoadingInPage() {
        return mLoadingInPage;
    }

    public static void setmLoadingInPage(Dialog mLoadingInPage) {
        GlobalProgress.mLoadingInPage = mLoadingInPage;
    }

    public static Dialog getmLoadingInPageAnimView() {
        return mLoadingInPageAnimView;
    }

    public static void setmLoadingInPageAnimView(Dialog mLoadingInPageAnimView) {
        GlobalProgress.mLoadingInPageAnimView = mLoadingInPageAnimView;
    }

    public static Dialog getmProgressLoading() {
        return mProgressLoading;
    }

    public static void setmProgressLoading(Dialog mProgressLoading) {
        GlobalProgress.mProgressLoading = mProgressLoading;
    }

    public static Dialog getmFailView() {
        return mFailView;
    }

    public static void setmFailView(Dialog mFailView) {
        GlobalProgress.mFailView = mFailView;
    }

    /**
     * All members are static, so no instance is ever needed.
     */
    private GlobalProgress() {
        super();
    }

    /**
     * 全屏遮罩
     */
    public static synchronized void showLoadingViewFullPage(final Context context) {
        // Off the main thread, only an Activity can post the work to its UI thread; any other
        // context gets a short toast and no dialog.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fullPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, "");
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    private static synchronized Dialog fullPageLoadingShow(Context context, String content) {
        // No dialog is built for a finishing Activity; null is returned instead.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        // A dialog is built only when none is stored or the stored one is no longer showing, so
        // two calls in a row create one dialog and the second call's content is ignored.
        if (null == mLoadingFullPage || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.uispces_dialog_loading_full_page, null);
            TextView tv = (TextView)view.findViewById(R.id.tv_upgrade_device_cut_off);
            // Empty content keeps the layout's own text; both calls shown pass "", so the layout
            // text is what appears.
            if (!TextUtils.isEmpty(content)){
                tv.setText(content);
            }
            mLoadingFullPage.setContentView(view);
            // Touches outside the dialog do not close it; it stays until hideLoadingViewFullPage
            // dismisses it.
            mLoadingFullPage.setCanceledOnTouchOutside(false);
            mLoadingFullPage.show();
        }
        return mLoadingFullPage;
    }

    /**
     * 关闭全屏遮罩
     */
    public static synchronized void hideLoadingViewFullPage() {
        if (null != mLoadingFullPage) {
            if (mLoadingFullPage.isShowing()) {
                // Dialog wraps its context in a ContextThemeWrapper when given a theme, so
                // getBaseContext returns the context that was passed to fullPageLoadingShow.
                ContextWrapper contextWrapper = (ContextWrapper) mLoadingFullPage.getContext();
                Context context = contextWrapper.getBaseContext();
                if (context instanceof Activity) {
                    // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older versions check
                    // isFinishing alone before dismissing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing()
                                && !((Activity) context).isDestroyed()) {
                            mLoadingFullPage.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            mLoadingFullPage.dismiss();
                        }
                    }
                } else {
                    mLoadingFullPage.dismiss();
                }
            }
            // The field is cleared whether or not dismiss ran, so the next show always builds a
            // fresh dialog.
            mLoadingFullPage = null;
        }
    }

}
