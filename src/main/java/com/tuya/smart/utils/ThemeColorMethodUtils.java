/*
 * Reads theme colors by reflection from a theme singleton class found by name at runtime, with no
 * compile-time reference to it. getThemeColor maps a name to a no-argument getter on the
 * singleton. getColorWithAlpha goes one step further and calls a getter on the object that getter
 * returns. Both go through getMethod, which first runs initReflectParams to cache the class and
 * its INSTANCE value in static fields; the blender class is cached on first use. Lookup and invoke
 * failures caught here are printed and yield 0.
 */
package com.tuya.smart.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ThemeColorMethodUtils {

    private static Class mThemeClazz = null;
    private static Object mThemeInstance = null;

    private static Class mBlenderClazz = null;

    /**
     * Expects exactly one dot, as in "A.B". "A" is called as given, with no get prefix, on the
     * theme instance; then "getB" is called on the returned object and its result is unboxed to
     * int. Any other number of dots returns 0 without touching reflection.
     */
    static int getColorWithAlpha(String name) {
        String[] colors = name.split("\\.");
        if (colors.length == 2) {
            String originColorName = colors[0];
            Method method = getMethod(originColorName);
            if (method != null && mThemeInstance != null) {
                try {
                    Object textBlenderObj = method.invoke(mThemeInstance);
                    if (mBlenderClazz == null) {
                        mBlenderClazz = Class.forName("com.tuya.smart.theme.core.color.ColorTextBlender");
                    }
                    String methodName = "get" + colors[1];
                    Method valueMethod = mBlenderClazz.getDeclaredMethod(methodName);
                    return (int) valueMethod.invoke(textBlenderObj);
                } catch (IllegalAccessException | ClassNotFoundException |
                        NoSuchMethodException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }


    private static void initReflectParams() {
        // Runs only while mThemeClazz is still null, so a class that could not be loaded is tried
        // again on the next call.
        if (mThemeClazz == null) {
            try {
                mThemeClazz = Class.forName("com.tuya.smart.theme.TyTheme");
                Field field = mThemeClazz.getDeclaredField("INSTANCE");
                if (mThemeInstance == null) {
                    mThemeInstance = field.get(mThemeClazz);
                }

            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    private static Method getMethod(String methodName) {
        initReflectParams();
        Method method = null;

        if (mThemeClazz != null && mThemeInstance != null) {
            try {
                // getDeclaredMethod finds only no-argument methods declared on the theme class
                // itself, not inherited ones.
                method = mThemeClazz.getDeclaredMethod(methodName);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return method;
    }

    static int getThemeColor(String name) {
        try {
            initReflectParams();
            String methodName = "get" + name;
            Method method = getMethod(methodName);
            if (method != null && mThemeInstance != null) {
                return (int) method.invoke(mThemeInstance);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
