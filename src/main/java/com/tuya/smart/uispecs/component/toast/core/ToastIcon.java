/*
 * Each constant carries the drawable resource id of its icon, which getResId returns; RIGHT is the
 * only constant.
 */
package com.tuya.smart.uispecs.component.toast.core;

import com.tuya.smart.uispecs.R;

/**
 * The icons a toast can show beside its text.
 */
public enum ToastIcon {
    RIGHT(R.drawable.uispecs_toast_icon_right);

    private final int resId;

    ToastIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
