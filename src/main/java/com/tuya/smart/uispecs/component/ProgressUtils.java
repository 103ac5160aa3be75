/*
 * Shows and hides app-wide loading, progress, success and failure dialogs, keeping one static
 * Dialog per kind so that later hide calls can find and dismiss it. Each public loading or
 * progress show method returns early for a finishing Activity, builds the dialog at once on the
 * main thread, and otherwise posts the work to the Activity's UI thread, so a non-Activity context
 * off the main thread shows nothing. Success and failure views share the one mFailView dialog, and
 * the timed variants replace safeHandler so that the end of the status animation schedules
 * hideSuccAndFailView after the given delay. Each hide method dismisses only when the owning
 * Activity's state allows it, swallows dismiss errors, and then clears its field so the next show
 * starts fresh.
 */
package com.tuya.smart.uispecs.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.loading.CustomStatusView;
import com.tuya.smart.uispecs.component.util.UiThreadUtil;
import com.tuya.smart.uispecs.component.util.Utils;

public class ProgressUtils {
    /**
     * Private constructor, since every member is static and the class only holds shared dialog
     * state.
     */
    private ProgressUtils() {

    }

    /**
     * Full-page spinner built by fullPageLoadingShow, reused while it is showing, and set to null
     * by hideLoadingViewFullPage.
     */
    private static Dialog mLoadingFullPage;
    /**
     * In-page loading dialog, reused while showing and set to null by hideLoadingViewInPage.
     */
    private static Dialog mLoadingInPage;
    /**
     * Animated in-page loading dialog, reused while showing and set to null by
     * hideLoadingAnimViewInPage.
     */
    private static Dialog mLoadingInPageAnimView;
    /**
     * Shared by every showFailView and showSuccView variant, so a success call replaces the
     * content of a showing failure dialog and the other way round.
     */
    private static Dialog mFailView;

    /**
     * Progress dialog; unlike the other fields it is reused whenever it is non-null, and its
     * dismiss listener sets it back to null.
     */
    private static Dialog mProgressLoading;
    // used for fail view clear
    public static SafeHandler safeHandler;

    /**
     * Attaches the listener only to a full-page dialog that is showing right now and reports
     * whether it did; with no dialog, or a closed one, it returns false and nothing is stored for
     * a later dialog.
     */
    public static boolean setFullLoadingViewDismissListener(DialogInterface.OnDismissListener listener) {
        if (mLoadingFullPage != null && mLoadingFullPage.isShowing()) {
            mLoadingFullPage.setOnDismissListener(listener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * On the main thread the dialog is shown at once; from another thread it is posted through
     * Activity.runOnUiThread, which needs an Activity, so a plain Context off the main thread
     * shows nothing.
     */
    public static synchronized void showLoadingViewFullPage(final Context context) {

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (UiThreadUtil.isMainThread()) {
            fullPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, "");
                    }
                });
            }
        }
    }

    /**
     * Same path as showLoadingViewFullPage but returns the dialog. Off the main thread the build
     * is only posted, so the value returned is whatever mLoadingFullPage holds at that moment:
     * null, or a dialog shown earlier.
     */
    public static synchronized Dialog showLoadingViewFullPageWithDialog(final Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        if (UiThreadUtil.isMainThread()) {
            return fullPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, "");
                    }
                });
            }
        }
        return mLoadingFullPage;
    }

    /**
     * Returns a new dialog on each call through fullPageLoadingDialog; it is not kept in
     * mLoadingFullPage, so hideLoadingViewFullPage cannot reach it and the caller must dismiss it.
     * Off the main thread nothing is posted and null is returned.
     */
    public static synchronized Dialog showLoadingDialog(final Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        if (UiThreadUtil.isMainThread()) {
            return fullPageLoadingDialog(context, "");
        }
        return null;
    }

    /**
     * Same as the one-argument form with text from a string resource; on the main thread a null
     * context throws at getString before fullPageLoadingDialog's null check is reached.
     */
    public static synchronized Dialog showLoadingDialog(Context context, final int strId) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        if (UiThreadUtil.isMainThread()) {
            return fullPageLoadingDialog(context, context.getString(strId));
        }
        return null;
    }

    /**
     * Resource-text variant; when posted, the string is resolved inside the Runnable on the UI
     * thread rather than on the calling thread.
     */
    public static synchronized void showLoadingViewFullPage(final Context context, final int strId) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (UiThreadUtil.isMainThread()) {
            fullPageLoadingShow(context, context.getString(strId));
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, context.getString(strId));
                    }
                });
            }
        }
    }

    /**
     * String variant; a null or empty msg hides the label, since fullPageLoadingShow tests it with
     * TextUtils.isEmpty.
     */
    public static synchronized void showLoadingViewFullPage(final Context context, final String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (UiThreadUtil.isMainThread()) {
            fullPageLoadingShow(context, msg);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, msg);
                    }
                });
            }
        }
    }

    /**
     * Shows the smaller in-page dialog with the layout's own text, because inPageLoadingShow
     * replaces the text only for a non-empty message.
     */
    public static synchronized void showLoadViewInPage(final Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (UiThreadUtil.isMainThread()) {
            inPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inPageLoadingShow(context, "");
                    }
                });
            }
        }
    }

    public static synchronized void showLoadViewInPage(final Context context, final String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (UiThreadUtil.isMainThread()) {
            inPageLoadingShow(context, msg);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inPageLoadingShow(context, msg);
                    }
                });
            }
        }
    }

    /**
     * Delegates with an empty message; the nested call takes the class lock again, which Java
     * allows for the thread that already holds it.
     */
    public static synchronized void showLoadingAnimViewInPage(final Context context) {
        showLoadingAnimViewInPage(context, "");
    }

    /**
     * Shows the animated in-page dialog, which uses its own style and layout and ignores touches
     * outside it.
     */
    public static synchronized void showLoadingAnimViewInPage(final Context context, final String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (UiThreadUtil.isMainThread()) {
            inPageAnimViewLoadingShow(context, msg);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inPageAnimViewLoadingShow(context, msg);
                    }
                });
            }
        }
    }

    /**
     * Each call replaces the content of the progress dialog, so repeated calls with rising values
     * update one dialog instead of stacking new ones.
     */
    public static synchronized void showProgressView(final Context context, final int progress) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (UiThreadUtil.isMainThread()) {
            progressViewShow(context, progress);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressViewShow(context, progress);
                    }
                });
            }
        }
    }

    /**
     * Builds and shows the dialog only when none is showing; while one is up, msg is ignored and
     * the existing dialog is returned. Example: calling with "Saving" while a plain spinner shows
     * leaves the spinner without text.
     */
    private synchronized static Dialog fullPageLoadingShow(Context context, String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        if (mLoadingFullPage == null || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
            TextView loading = view.findViewById(R.id.tv_upgrade_device_cut_off);
            ProgressBar progressBar = view.findViewById(R.id.pb_upgrade_device_cut_off);
            // Indeterminate tint lists exist from API 21, so older devices keep the layout's own
            // spinner colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setIndeterminateTintList(createDefaultProgressDrawableColor());
            }

            // A null or empty msg hides the label, leaving only the spinner.
            if (!TextUtils.isEmpty(msg)) {
                loading.setVisibility(View.VISIBLE);
                loading.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
                loading.setText(msg);
            } else {
                loading.setVisibility(View.GONE);
            }
            mLoadingFullPage.setContentView(view);
            mLoadingFullPage.setCanceledOnTouchOutside(false);
            // A failing show, for example when the window can no longer be attached, is logged
            // rather than thrown; the field keeps the unshown dialog, and because isShowing is
            // false the next call builds a new one.
            try {
                mLoadingFullPage.show();
            } catch (Exception e) {
                L.e("ProgressUtils.fullPageLoadingShow", e.getLocalizedMessage());
            }
        }
        return mLoadingFullPage;
    }


    /**
     * Builds the same view as fullPageLoadingShow, also rejects a null context, and does not wrap
     * show in a try, so a show failure reaches the caller.
     */
    private synchronized static Dialog fullPageLoadingDialog(Context context, String msg) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }

        // a fresh dialog each time; the shared full-page field is left untouched
        Dialog mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
        TextView loading = view.findViewById(R.id.tv_upgrade_device_cut_off);

        if (!TextUtils.isEmpty(msg)) {
            loading.setVisibility(View.VISIBLE);
            loading.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
            loading.setText(msg);
        } else {
            loading.setVisibility(View.GONE);
        }

        // Logs the tint as hex: the mask with 0xFFFFFFFF leaves the int unchanged and %06X prints
        // at least six digits, so opaque white prints as #FFFFFFFF, alpha byte included.
        L.d("ProgressUtils", "********fullPageLoadingShow: textcolor->" + String.format("#%06X", (0xFFFFFFFF & createDefaultProgressDrawableColor().getDefaultColor())));
        ProgressBar progressBar = view.findViewById(R.id.pb_upgrade_device_cut_off);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(createDefaultProgressDrawableColor());
        }
        mLoadingFullPage.setContentView(view);
        mLoadingFullPage.setCanceledOnTouchOutside(false);
        mLoadingFullPage.show();

        return mLoadingFullPage;
    }

    /**
     * Sets the dialog window to 110 dp wide and 122 dp tall, each converted to pixels for this
     * context, and writes the changed attributes back to the window.
     */
    private synchronized static void setDialogSize(Context context, Dialog mDialog) {
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        int height = Utils.convertDpToPixel(context, 122);
        int width = Utils.convertDpToPixel(context, 110);
        params.width = width;
        params.height = height;
        mDialog.getWindow().setAttributes(params);
    }

    /**
     * Not synchronized itself; it runs under the class lock only when a synchronized show method
     * calls it directly, not when it runs from the posted Runnable.
     */
    private static void inPageLoadingShow(Context context, String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // A showing dialog is kept and the new msg dropped; a closed or missing one is rebuilt
        // with this context.
        if (mLoadingInPage == null || !mLoadingInPage.isShowing()) {
            mLoadingInPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page, null);
            TextView tvLoading = view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(msg)) {
                tvLoading.setText(msg);
            }
            mLoadingInPage.setContentView(view);
            mLoadingInPage.show();
        }
    }

    private static void inPageAnimViewLoadingShow(Context context, String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (mLoadingInPageAnimView == null || !mLoadingInPageAnimView.isShowing()) {
            // Same reuse rule as the in-page dialog, with its own style, animated layout and
            // touches outside ignored.
            mLoadingInPageAnimView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount_NoWindowStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page_anim, null);
            TextView tvLoading = view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(msg)) {
                tvLoading.setText(msg);
            }
            mLoadingInPageAnimView.setCanceledOnTouchOutside(false);
            mLoadingInPageAnimView.setContentView(view);
            mLoadingInPageAnimView.show();
        }
    }

    /**
     * Uses the warn string as text; without a timer the view stays until hideSuccAndFailView runs
     * or the user cancels it.
     */
    public static void showFailView(Context context) {
        showFailView(context, context.getResources().getString(R.string.warn));
    }

    public static void showFailView(Context context, String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // The dialog is reused only while it is showing; otherwise a new one is built with this
        // context. Only the content view is replaced on each call.
        if (mFailView == null || !mFailView.isShowing()) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView text = view.findViewById(R.id.tv);
        text.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        text.setText(msg);
        // loadFial runs with no listener here, so nothing schedules a hide and safeHandler is left
        // as it was.
        CustomStatusView failure = view.findViewById(R.id.customView);
        failure.loadFial();
        mFailView.setContentView(view);
        mFailView.show();
    }

    /**
     * The resource id is resolved before delegating, so an unknown id throws before any dialog
     * work.
     */
    public static void showFailView(Context context, int msg) {
        showFailView(context, context.getResources().getString(msg));
    }

    /**
     * Timed failure view: once the failure animation ends, hideSuccAndFailView runs stayMillis ms
     * later. Example: stayMillis 2000 keeps the message up two seconds past the end of the
     * animation.
     */
    public static void showFailView(Context context, int msg, final int stayMillis) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (mFailView == null || !mFailView.isShowing()) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        // The handler is replaced before the animation starts, so the listener below posts through
        // the handler made for this call.
        invalidOldAndNewHandler(context);

        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView text = view.findViewById(R.id.tv);
        text.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        // TextView.setText(int) treats msg as a string resource id, so a number that is not a
        // resource id throws.
        text.setText(msg);
        CustomStatusView failure = view.findViewById(R.id.customView);
        failure.loadFial(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // hideSuccAndFailView sets safeHandler to null, so if a hide has already run by
                // the time the animation ends, nothing is posted.
                if (safeHandler != null) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, stayMillis);
                }
            }
        });
        mFailView.setContentView(view);
        mFailView.show();
    }

    /**
     * String form of the timed failure view; the steps match the resource form, with msg used as
     * plain text.
     */
    public static void showFailView(Context context, String msg, final int stayMillis) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (mFailView == null || !mFailView.isShowing()) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        invalidOldAndNewHandler(context);
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView text = view.findViewById(R.id.tv);
        text.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        text.setText(msg);
        CustomStatusView failure = view.findViewById(R.id.customView);
        failure.loadFial(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (safeHandler != null) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, stayMillis);
                }
            }
        });
        mFailView.setContentView(view);
        mFailView.show();
    }


    /**
     * Destroys the current handler before making a new one on the context's main looper, so the
     * delayed hide always runs on the UI thread whichever thread the show call came from.
     */
    private static void invalidOldAndNewHandler(Context context) {
        if (safeHandler != null) {
            safeHandler.destroy();
        }
        if (context != null) {
            safeHandler = new SafeHandler(context.getMainLooper());
        }
    }

    /**
     * Resolves the resource id and shows the success view with no timer.
     */
    public static void showSuccView(Context context, int msg) {
        showSuccView(context, context.getResources().getString(msg));
    }

    /**
     * Timed success view: same shared dialog and handler steps as the timed failure view, with the
     * success animation and msg read as a resource id.
     */
    public static void showSuccView(Context context, int msg, final int stayMillis) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (mFailView == null || !mFailView.isShowing()) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        invalidOldAndNewHandler(context);
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView text = view.findViewById(R.id.tv);
        text.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        text.setText(msg);
        CustomStatusView failure = view.findViewById(R.id.customView);
        // When the success animation ends, the hide is posted stayMillis ms later through the
        // handler made for this call.
        failure.loadSuccess(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (safeHandler != null) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, stayMillis);
                }
            }
        });
        mFailView.setContentView(view);
        mFailView.show();
    }

    /**
     * String form of the timed success view; msg is used as plain text.
     */
    public static void showSuccView(Context context, String msg, final int stayMillis) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (mFailView == null || !mFailView.isShowing()) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        invalidOldAndNewHandler(context);
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView text = view.findViewById(R.id.tv);
        text.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        text.setText(msg);
        CustomStatusView failure = view.findViewById(R.id.customView);
        // Same delayed hide as the resource form, posted only while safeHandler is still set.
        failure.loadSuccess(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (safeHandler != null) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, stayMillis);
                }
            }
        });
        mFailView.setContentView(view);
        mFailView.show();
    }

    /**
     * Uses the success string as the default text.
     */
    public static void showSuccView(Context context) {
        showSuccView(context, context.getResources().getString(R.string.success));
    }

    /**
     * Untimed success view; the label is made visible explicitly, and the animation runs with no
     * listener, so the view stays until hideSuccAndFailView runs.
     */
    public static void showSuccView(Context context, String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (mFailView == null || !mFailView.isShowing()) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView text = view.findViewById(R.id.tv);
        text.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        text.setVisibility(View.VISIBLE);
        text.setText(msg);
        CustomStatusView failure = view.findViewById(R.id.customView);
        failure.loadSuccess();
        mFailView.setContentView(view);
        mFailView.show();

    }


    /**
     * Closes the shared success/failure dialog and sets the field to null, so the next show call
     * builds a new dialog.
     */
    public static void hideSuccAndFailView() {
        // 清理，停掉异步操作
        if (safeHandler != null) {
            // clear success or fail logic view.
            safeHandler.destroy();
            safeHandler = null;
        }

        if (null != mFailView) {
            if (mFailView.isShowing()) {
                // Dialog keeps its context inside a themed wrapper, so the base context is the one
                // passed to the show call; the cast relies on that wrapper.
                Context context = ((ContextWrapper) mFailView.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // isDestroyed exists from API 17. On newer devices the dialog is dismissed
                    // when its Activity is alive, or destroyed but not finishing; for a finishing
                    // Activity no dismiss is made here. Older devices check only isFinishing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                            if (!((Activity) context).isFinishing()) {
                                dismissDialogWithIgnoreError(mFailView);
                            }
                        } else {
                            dismissDialogWithIgnoreError(mFailView);
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            dismissDialogWithIgnoreError(mFailView);
                        }
                    }
                } else {
                    dismissDialogWithIgnoreError(mFailView);
                }
            }
            // Cleared whether or not a dismiss happened, so the reference to the Activity's dialog
            // is dropped either way.
            mFailView = null;
        }
    }

    /**
     * The dialog is reused whenever the field is non-null, even if it is no longer showing, and
     * its content view is replaced on each call.
     */
    private static void progressViewShow(Context context, int progress) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (mProgressLoading == null) {
            mProgressLoading = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_progress_loading, null);
        TextView tvProgress = view.findViewById(R.id.tv_progress);
        tvProgress.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        // The value is not clamped: 42 shows "42%", and 150 or -5 are shown as given.
        tvProgress.setText(progress + "%");
        mProgressLoading.setContentView(view);
        mProgressLoading.show();
        // Set on every call after show; the listener sets the field to null when the dialog
        // closes, so the next call builds a new one.
        mProgressLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mProgressLoading = null;
            }
        });
    }

    /**
     * Dismisses the tracked full-page spinner under the same Activity rules as
     * hideSuccAndFailView; dialogs returned by showLoadingDialog are not tracked and stay open.
     */
    public synchronized static void hideLoadingViewFullPage() {
        if (null != mLoadingFullPage) {
            if (mLoadingFullPage.isShowing()) {
                Context context = ((ContextWrapper) mLoadingFullPage.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                            if (!((Activity) context).isFinishing()) {
                                dismissDialogWithIgnoreError(mLoadingFullPage);
                            }
                        } else {
                            dismissDialogWithIgnoreError(mLoadingFullPage);
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            dismissDialogWithIgnoreError(mLoadingFullPage);
                        }
                    }
                } else {
                    dismissDialogWithIgnoreError(mLoadingFullPage);
                }
            }
            mLoadingFullPage = null;
        }
    }

    /**
     * Same dismiss rules and clearing for the in-page loading dialog.
     */
    public synchronized static void hideLoadingViewInPage() {
        if (null != mLoadingInPage) {
            if (mLoadingInPage.isShowing()) {
                Context context = ((ContextWrapper) mLoadingInPage.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                            if (!((Activity) context).isFinishing()) {
                                dismissDialogWithIgnoreError(mLoadingInPage);
                            }
                        } else {
                            dismissDialogWithIgnoreError(mLoadingInPage);
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            dismissDialogWithIgnoreError(mLoadingInPage);
                        }
                    }
                } else {
                    dismissDialogWithIgnoreError(mLoadingInPage);
                }
            }
            mLoadingInPage = null;
        }
    }

    /**
     * Swallows any exception from dismiss, such as one from a window already detached, so callers
     * can always clear their field afterwards.
     */
    private static void dismissDialogWithIgnoreError(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Same dismiss rules and clearing for the animated in-page dialog.
     */
    public synchronized static void hideLoadingAnimViewInPage() {
        if (null != mLoadingInPageAnimView) {
            if (mLoadingInPageAnimView.isShowing()) {
                Context context = ((ContextWrapper) mLoadingInPageAnimView.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                            if (!((Activity) context).isFinishing()) {
                                dismissDialogWithIgnoreError(mLoadingInPageAnimView);
                            }

                        } else {
                            mLoadingInPageAnimView.dismiss();
                            dismissDialogWithIgnoreError(mLoadingInPageAnimView);
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            dismissDialogWithIgnoreError(mLoadingInPageAnimView);
                        }
                    }
                } else {
                    dismissDialogWithIgnoreError(mLoadingInPageAnimView);
                }

            }
            mLoadingInPageAnimView = null;
        }
    }

    /**
     * Same dismiss rules for the progress dialog, with an extra early exit for a finishing
     * Activity.
     */
    public synchronized static void hideProgressView() {
        if (null != mProgressLoading) {
            if (mProgressLoading.isShowing()) {
                Context context = ((ContextWrapper) mProgressLoading.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // Returning early for a finishing Activity skips the dismiss but clears the
                    // field, like the other hide methods, so a later show builds a new dialog.
                    if (context instanceof Activity) {
                        if (((Activity) context).isFinishing()) {
                            mProgressLoading = null;
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                            if (!((Activity) context).isFinishing()) {
                                dismissDialogWithIgnoreError(mProgressLoading);
                            }

                        } else {
                            dismissDialogWithIgnoreError(mProgressLoading);
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            dismissDialogWithIgnoreError(mProgressLoading);
                        }
                    }

                } else {
                    dismissDialogWithIgnoreError(mProgressLoading);
                }

            }
            // A dismiss also fires the listener from progressViewShow, which sets the same field
            // to null; either order leaves it null.
            mProgressLoading = null;
        }
    }

    /**
     * Wraps the theme colour in a single-colour list, so the spinner tint is the same in every
     * view state; a new list is made on each call.
     */
    private static ColorStateList createDefaultProgressDrawableColor() {
        return ColorStateList.valueOf(TyTheme.INSTANCE.B1().N5().getN1());
    }

}
