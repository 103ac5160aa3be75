/*
 * The queue can ask isCanShow before show; dismiss passes crowdOut on to the dismiss listener's
 * onDismiss.
 */
package com.tuya.smart.homepage.popview.api;

/**
 * A pop-up of the home page (dialog, pop-up window or activity) queued by the pop-view manager.
 */
public interface IPopView {

    void show();

    /** crowdOut: dismissed to make room for a pop-up of a higher priority. */
    void dismiss(boolean crowdOut);

    void setOnDismissListener(OnPopViewDismissListener onDismissListener);

    void setOnShowListener(OnPopViewShowListener onShowListener);

    boolean isCanShow();
}
