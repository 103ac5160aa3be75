/*
 * Builds a view from a configured name: UiKitConfig maps the name to a class name, which is loaded
 * through the app class loader and created with its no-argument constructor. An unknown name or
 * any failure gives null.
 */
package com.tuya.smart.uikit.internal;

import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.framework.util.AppUtils;
import com.tuya.smart.uikit.BaseView;

public class UiKitViewFactory {
    private static final String TAG = "UiKitViewFactory";

    public static void switchTheme(String theme) {
    }

    public static <T extends BaseView> T getViewByName(String name) {
        String className = UiKitConfig.getInstance().getViewClassByName(name);
        if (TextUtils.isEmpty(className)) {
            LogUtil.d(TAG, "getViewByInterface name not found: " + name);
            return null;
        }
        try {
            Class clazz = AppUtils.getClassLoader().loadClass(className);
            // Since T is bounded by BaseView, a class outside BaseView fails here and is caught; a
            // narrower mismatch surfaces at the caller.
            T t = (T) clazz.newInstance();
            return t;
        } catch (Throwable e) {
            LogUtil.e(TAG, "getViewByInterface error", e);
            return null;
        }
    }
}
