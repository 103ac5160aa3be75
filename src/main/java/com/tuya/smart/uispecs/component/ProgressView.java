/*
 * Builds a cancellable dialog in code with a 0–100 horizontal bar, a percent label, a description
 * line and a tip line. Callers show the dialog, push percentages through showProgress, and finally
 * call hideDialog or onDestroy. Every progress value is clamped before it is shown, and showing
 * exactly 100 notifies the finish listener. The back key cancels the dialog unless
 * setDialogCannotCancel has been called, while a touch outside it never cancels it.
 */
package com.tuya.smart.uispecs.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog with a progress bar, a percentage, a description and a tip. Cancelling it (the
 * back key) tells the cancel listener; reaching 100 % tells the finish listener.
 */
public class ProgressView {
    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    private final Dialog mDialog;
    private final ProgressBar mProgressBar;
    private final TextView mPercent;
    private final TextView mDesc;
    private final TextView mTip;
    /** The tip line, for subclasses that show or hide it. */
    protected final TextView mProgressTip;
    private OnAnimationFinishListener mFinishListener;

    public ProgressView(Context context) {
        mDialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 24dp is turned into pixels by hand from the density, so at density 3.0 the padding is 72
        // px; the cast drops any fraction.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        // The horizontal style gives a determinate bar; with a max of 100, the progress value
        // equals the percent.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mPercent = new TextView(context);
        mDesc = new TextView(context);
        mTip = new TextView(context);
        // mProgressTip is the same view as mTip, so a subclass changing it affects the same line
        // that showTip writes to.
        mProgressTip = mTip;
        content.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(mPercent);
        content.addView(mDesc);
        content.addView(mTip);
        mDialog.setContentView(content);
        // The dialog is cancelable but ignores outside touches, so only the back key can cancel it
        // and reach the cancel listener.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        // The bar starts at 0%. No finish listener can be set yet, so this call never notifies
        // one.
        showProgress(0);
    }

    public void setOnViewCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        mFinishListener = listener;
    }

    public void showDesc(String desc) {
        mDesc.setText(desc);
    }

    public void showTip(String tip) {
        mTip.setText(tip);
    }

    /** The dialog stays until it is closed by code (the back key does not cancel it). */
    public void setDialogCannotCancel() {
        mDialog.setCancelable(false);
    }

    public void setBarColor(int color) {
        mProgressBar.setProgressTintList(android.content.res.ColorStateList.valueOf(color));
    }

    public void setBgBarColor(int color) {
        mProgressBar.setProgressBackgroundTintList(android.content.res.ColorStateList.valueOf(color));
    }

    public void showDialog() {
        // The isShowing check means repeated calls leave a dialog that is already showing alone.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void showProgress(int percent) {
        // Clamps to 0..100, so 150 shows as 100% and −5 shows as 0%.
        int value = Math.max(0, Math.min(100, percent));
        mProgressBar.setProgress(value);
        mPercent.setText(value + "%");
        // Fires on every call that ends at 100, including repeated calls and values above 100 that
        // were clamped down to it.
        if (value == 100 && mFinishListener != null) {
            mFinishListener.onAnimationFinish();
        }
    }

    /** The bar moves to the percent (the animation's time is not kept: the bar jumps). */
    public void showProgress(int percent, int animationTime) {
        showProgress(percent);
    }

    /**
     * The long-typed overload also ignores the time and jumps straight to the clamped percent.
     */
    public void showProgress(int percent, long animationTime) {
        showProgress(percent);
    }

    public void hideDialog() {
        // hide keeps the dialog object, so showDialog can show it again; onDestroy is what
        // dismisses it.
        mDialog.hide();
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }

    public void onDestroy() {
        // Dismisses when the dialog is showing, or when it is hidden but its decor view is still
        // attached to a window.
        if (mDialog.isShowing() || mDialog.getWindow().getDecorView().isAttachedToWindow()) {
            mDialog.dismiss();
        }
    }
}
