/*
 * Default IToast. It builds a platform Toast, passes it through ToastNougat.hook before showing
 * it, and uses the short duration when none is given.
 */
package com.tuya.tyutils.ui;

import android.content.Context;
import android.widget.Toast;

class DefaultToast implements IToast {
    @Override
    public void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void show(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        ToastNougat.hook(toast);
        toast.show();
    }
}
