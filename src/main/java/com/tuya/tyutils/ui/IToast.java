/*
 * A strategy for showing a text message, with an optional duration.
 */
package com.tuya.tyutils.ui;

import android.content.Context;

public interface IToast {
    void show(Context mActivity, String toastString);

    void show(Context mActivity, String toastString, int duration);
}
