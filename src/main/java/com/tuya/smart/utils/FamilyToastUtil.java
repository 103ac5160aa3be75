/*
 * Deprecated wrappers that show a long toast with the RIGHT icon, from either a string or a string
 * resource; cancel does nothing.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.widget.Toast;

import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;

@Deprecated
public class FamilyToastUtil {
    /**
     * Resolves the resource to text and delegates to showFamilyToast.
     */
    public static void showFaimlyToast(Context context, int resId) {
        showFamilyToast(context, context.getString(resId));
    }

    public static void showFamilyToast(Context context, String text) {
        TYToast.showIcon(context, text, ToastIcon.RIGHT.getResId(), Toast.LENGTH_LONG);
    }

    public static void cancel() {
        //空实现
    }
}
