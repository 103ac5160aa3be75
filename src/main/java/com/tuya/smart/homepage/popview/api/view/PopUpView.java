/*
 * Adapts a PopupWindow, shown as a drop-down below an anchor view, to IPopView. PopupWindow has no
 * show callback, so the show listener is kept in a field and called right after showAsDropDown.
 * dismiss stores the crowd-out flag for the window's dismiss listener to pass on, as the dialog
 * adapter does.
 */
package com.tuya.smart.homepage.popview.api.view;

import android.view.View;
import android.widget.PopupWindow;

import com.tuya.smart.homepage.popview.api.IPopView;
import com.tuya.smart.homepage.popview.api.OnPopViewDismissListener;
import com.tuya.smart.homepage.popview.api.OnPopViewShowListener;

public class PopUpView implements IPopView {
    private PopupWindow mPopupWindow;
    private View anchor;
    private OnPopViewShowListener mOnPopViewShowListener;
    private boolean isCrowdOut;

    public PopUpView(PopupWindow mDialog, View anchor) {
        this.mPopupWindow = mDialog;
        this.anchor = anchor;
    }

    @Override
    public void show() {
        // Without an anchor nothing is shown and the show listener is not called, so the manager
        // never marks this entry as showing.
        if (mPopupWindow != null && anchor != null) {
            mPopupWindow.showAsDropDown(anchor);
            if (mOnPopViewShowListener != null) {
                mOnPopViewShowListener.onShow();
            }
        }
    }

    @Override
    public void dismiss(boolean crowdOut) {
        this.isCrowdOut = crowdOut;
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void setOnDismissListener(OnPopViewDismissListener onDismissListener) {
        if (mPopupWindow != null) {
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onDismissListener.onDismiss(isCrowdOut);
                }
            });
        }
    }

    @Override
    public void setOnShowListener(OnPopViewShowListener onShowListener) {
        if (mPopupWindow != null) {
            // Stored only when a window exists; with no window, show does nothing anyway.
            this.mOnPopViewShowListener = onShowListener;
        }
    }

    @Override
    public boolean isCanShow() {
        // Always true, so the manager shows this view without any check of the anchor's or
        // activity's state.
        return true;
    }
}
