/*
 * Keeps one shared static ProgressView for panel loading. init builds a new view and wires its
 * cancel to a panel-cancel event. The show calls do nothing for a null or finishing Activity
 * context, or before init. hideDialog and onDestroy tear the view down.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.uispecs.component.ProgressView;

public final class PanelLoadProgressViewManager {

    /**
     * Static, so only one view exists at a time. Calling init again replaces it without destroying
     * the old one.
     */
    private static ProgressView mProgressView;

    private PanelLoadProgressViewManager() {

    }

    private static void init(Context context) {
        mProgressView = new ProgressView(context);
        // Cancelling the view broadcasts a panel-load cancel, so listeners on the event bus can
        // stop their own work.
        mProgressView.setOnViewCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventSender.sendPanelCancelEvent();
            }
        });
    }

    /**
     * The three int arguments are never read. Only the description, tip and animation listener are
     * applied.
     */
    public static void init(Context context,
                            @Deprecated int loadingImgRouse,
                            @Deprecated int textColor,
                            @Deprecated int bgColorRouse,
                            String desc, String tip,
                            ProgressView.OnAnimationFinishListener listener) {
        init(context);
        mProgressView.showDesc(desc);
        mProgressView.showTip(tip);
        mProgressView.setOnAnimationFinishListener(listener);
    }

    /**
     * The context is used only for this guard, and the view keeps the context it was built with.
     */
    public static void showDialog(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (mProgressView != null) {
            mProgressView.showDialog();
        }
    }

    public static void showProgress(Context context, int percent) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (mProgressView != null) {
            mProgressView.showProgress(percent);
        }
    }

    /**
     * Destroys the view but keeps the reference, and swallows any exception. A later show call
     * then reaches the destroyed view.
     */
    public static void hideDialog() {
        try {
            if (mProgressView != null) {
                mProgressView.onDestroy();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unlike hideDialog, it clears the reference, so later show calls do nothing until init runs
     * again.
     */
    public static void onDestroy() {
        if (mProgressView != null) {
            mProgressView.onDestroy();
            mProgressView = null;
        }
    }
}
