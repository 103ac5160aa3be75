/*
 * Switches the status-bar icons between dark and light, using the standard flag on API 23 and
 * later plus a vendor path for MIUI or Flyme systems. setStatusBarDarkIcon is the entry point. It
 * reads hidden system properties through getSystemProperty to detect the vendor, then calls the
 * matching reflective setter. Every reflective step swallows its errors, so on a device without
 * the expected hidden classes or fields the vendor step does nothing.
 */
package com.tuya.netdiagnosis.statusbar;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    // SystemProperties is a hidden API, so it is reached through reflection
    private static String getSystemProperty(String propName, String defaultValue) {
        // Any failure, such as a missing class or method, falls through to return defaultValue;
        // callers pass "", so an empty result means unknown.
        try {
            final Class<?> cls = Class.forName("android.os.SystemProperties");
            final Method method = cls.getMethod("get", String.class, String.class);
            final String value = (String) method.invoke(cls, propName, defaultValue);
            return value;
        } catch (Throwable t) {

        }
        return defaultValue;
    }

    public static void setStatusBarDarkIcon(Window window, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. Setting it gives dark icons and
        // clearing it gives light ones, while the other visibility bits are kept by the
        // OR/AND-NOT.
        if (Build.VERSION.SDK_INT >= 23) {
            final View decorView = window.getDecorView();
            int ui = decorView.getSystemUiVisibility();
            if (dark) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(ui);
        }

        // The vendor step runs in addition to the standard flag, and MIUI is checked first, so a
        // device matching both only gets the MIUI call.
        if (isMiuiV6OrAbove()) {
            setMiuiStatusBarDarkMode(window, dark);
        } else if (isFlyme()) {
            setMeizuStatusBarDarkIcon(window, dark);
        }
    }

    public static boolean isMiuiV6OrAbove() {
        String name = getSystemProperty("ro.miui.ui.version.name", "");
        if (!name.isEmpty()) {
            int version = 0;
            try {
                // The first character of the version name is dropped and the rest is parsed: "V12"
                // gives 12 and true, "V5" gives 5 and false. A non-numeric rest leaves version at
                // 0, which also gives false.
                final String versionStr = name.substring(1);
                version = Integer.valueOf(versionStr);
            } catch (final NumberFormatException ignored) {
            }
            return version >= 6;
        }
        return false;
    }

    public static void setMiuiStatusBarDarkMode(final Window window, final boolean darkmode) {
        if (window != null) {
            final Class<? extends Window> clazz = window.getClass();
            try {
                final Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                final int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                // setExtraFlags takes (value, mask). Passing the flag as both sets that bit, and
                // passing 0 with the flag as mask clears only that bit.
                final Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (final Throwable e) {
            }
        }
    }

    public static boolean isFlyme() {
        final String rom = getSystemProperty("ro.build.display.id", "");
        if (TextUtils.isEmpty(rom)) {
            return false;
        }
        final String lowerRom = rom.toLowerCase();
        if (!lowerRom.contains("flyme")) {
            return false;
        }
        if (!lowerRom.isEmpty()) {
            int version = 0;
            try {
                if (lowerRom.contains("os")) {
                    // Only one character is parsed, at index 9 when the lowercase id contains "os"
                    // and at index 6 otherwise. A short string or a non-digit there leaves version
                    // at 0, so the method returns false.
                    final String versionStr = lowerRom.substring(9, 10);
                    version = Integer.valueOf(versionStr);
                } else {
                    final String versionStr = lowerRom.substring(6, 7);
                    version = Integer.valueOf(versionStr);
                }
            } catch (final Throwable ignored) {
            }
            return version >= 4;
        }
        return false;
    }

    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                // getAttributes is edited in place and then passed back to setAttributes, because
                // the window only applies the changed flags when setAttributes is called.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                // Reached only if every reflective lookup and write succeeded, so true means the
                // flag was actually applied.
                result = true;
            } catch (Throwable e) {
            }
        }
        return result;
    }
}
