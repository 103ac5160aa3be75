/*
 * Decides whether the app runs on a tablet and sizes dialogs for tablet layouts. getDeviceType
 * makes the main decision: it needs tablet support enabled in the packaging config, then checks
 * the device model against phone and pad allow lists from TangramApiService. Only then does it
 * fall back to the screen size class plus a physical diagonal of at least 7 inches. isPadDevice
 * and getDeviceTypeAsString build on that result, while isPad only reads a stored UI preference;
 * the other methods derive pixel sizes from DisplayMetrics.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.tuya.smart.utils.R;

@Deprecated
public class PadUtil {

    /**
     * Result codes of getDeviceType; only PAD_IN_WHITE_LIST and PAD_NORMAL count as a tablet in
     * isPadDevice.
     */
    public static final int UNKNOWN_REASON = 0;
    public static final int NG_CONFIG_NOT_SUPPORT_PAD = 1;
    public static final int PHONE_IN_WHITE_LIST = 2;
    public static final int PAD_IN_WHITE_LIST = 3;
    public static final int PAD_NORMAL = 4;
    public static final int PHONE_NORMAL = 5;

    /**
     * 该方法不是决定App以Pad或Phone模式运行，而只做布局显示用的
     * Use isPadDevice() instead unless you want to use padDevice for UI.
     */
    public static boolean isPad() {
        return PreferencesGlobalUtil.getBoolean("app_ui_style_pad");
    }

    public static boolean isPadDevice() {
        int deviceType = getDeviceType();
        return deviceType == PAD_IN_WHITE_LIST || deviceType == PAD_NORMAL;
    }

    /**
     * The first check that hits decides the result. Config off gives NG_CONFIG_NOT_SUPPORT_PAD and
     * no Tangram service gives UNKNOWN_REASON. Then come the phone list, the pad list and the
     * large-screen test, and PHONE_NORMAL is the fallback. A model listed in both lists is treated
     * as a phone.
     */
    public static int getDeviceType() {
        if (!isPadByNgConfig()) {
            L.v("PadUtil", "config not support pad");
            return NG_CONFIG_NOT_SUPPORT_PAD;
        }
        TangramApiService tangramApiService = MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (tangramApiService != null) {
            // Build.MODEL is the key compared against both lists.
            String phoneModel = Build.MODEL;

            String whiteListFromTangram = tangramApiService.path("HomeBase:padwhitelist").valueString("PhoneWhiteList", "");
            L.v("PadUtil", "phoneWhiteList => " + whiteListFromTangram);
            if (!TextUtils.isEmpty(whiteListFromTangram)) {
                if (match(phoneModel, whiteListFromTangram)) {
                    L.v("PadUtil", "exists in phone white list");
                    return PHONE_IN_WHITE_LIST;
                }
            }

            String padWhiteListFromTangram = tangramApiService.path("HomeBase:padwhitelist").valueString("PadWhiteList", "");
            L.v("PadUtil", "padWhiteList => " + padWhiteListFromTangram);
            if (!TextUtils.isEmpty(padWhiteListFromTangram)) {
                if (match(phoneModel, padWhiteListFromTangram)) {
                    L.v("PadUtil", "exists in pad white list");
                    return PAD_IN_WHITE_LIST;
                }
            }

            // Both tests must pass: a screen size class of large or bigger and a measured diagonal
            // of at least 7 inches.
            if (isPadByGoogle() && isLargeScreen()) {
                return PAD_NORMAL;
            }

            return PHONE_NORMAL;
        }

        return UNKNOWN_REASON;
    }

    public static String getDeviceTypeAsString() {
        int type = getDeviceType();
        switch (type) {
            case UNKNOWN_REASON:
                return "UNKNOWN_REASON";
            case NG_CONFIG_NOT_SUPPORT_PAD:
                return "NG_CONFIG_NOT_SUPPORT_PAD";
            case PHONE_IN_WHITE_LIST:
                return "PHONE_IN_WHITE_LIST";
            case PAD_IN_WHITE_LIST:
                return "PAD_IN_WHITE_LIST";
            case PHONE_NORMAL:
                return "PHONE_NORMAL";
            case PAD_NORMAL:
                return "PAD_NORMAL";
            default:
                return "ERROR";
        }
    }

    /**
     * Splits the list on commas and compares each entry to key ignoring case. Entries are not
     * trimmed, so in "A, B" the second entry is " B" and does not match "B". An empty key never
     * matches.
     */
    private static boolean match(String key, String match) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        String[] items = match.split(",");
        if (items == null || items.length <= 0) {
            return false;
        }

        for (String item : items) {
            if (key.equalsIgnoreCase(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 从NG配置中获取是pad还是phone
     */
    private static boolean isPadByNgConfig() {
        // Passes the is_pad_support boolean resource to PackConfig as the default value.
        return PackConfig.getBoolean("is_pad_support", MicroContext.getApplication().getResources().getBoolean(R.bool.is_pad_support));
    }

    /**
     * 根据屏幕大小,判断是否是pad
     */
    private static boolean isPadByGoogle() {
        // Masks screenLayout down to its size class and accepts large and anything above it.
        return ((MicroContext.getApplication().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * To get screen size
     *
     * @return screen size in inches (e.g. 7in, 7.5in)
     */
    public static double getScreenSize() {
        // Uses real metrics, so system bars are included. For example, 1080 by 1920 pixels at 440
        // dpi both ways gives about 2.45 and 4.36 inches, a diagonal of about 5.0.
        DisplayMetrics dm = getDisplayMetrics(MicroContext.getApplication(), true);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        return Math.sqrt(x + y);
    }

    private static boolean isLargeScreen() {
        double screenSize = getScreenSize(); // 屏幕大小
        return screenSize >= 7;
    }

    /**
     * getPadPopupSizeSpec
     *
     * @param context
     * @return [width, height, vertical-gap]
     */
    public static int[] getPadPopupSizeSpec(Context context) {
        return getPadPopupSizeSpec(context, getDisplayMetrics(context, false));
    }

    /**
     * Get right size for popup dialog - implements pad's exclusive design
     */
    private static int[] getPadPopupSizeSpec(Context context, DisplayMetrics displayMetrics) {
        // Width is 375/1024 of the long side and the gap is 80/768 of the short side, truncated by
        // integer math. On 2048 by 1536 that gives width 750, gap 160 and height 1536 - 320 =
        // 1216.
        int longPx = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int width = longPx * 375 / 1024;
        int shortPx = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int dialogGap = shortPx * 80 / 768;
        int height = shortPx - dialogGap * 2;
        return new int[]{width, height, dialogGap};
    }

    public static int getMaxWidthForDialogOnPad(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context, false);
        int[] popupSize = getPadPopupSizeSpec(context, displayMetrics);
        int[] safeAreaSize = getSafeAreaSize(context, displayMetrics);
        // The smaller of the popup width and the safe-area width, both taken from the same
        // app-area metrics.
        return Math.min(popupSize[0], safeAreaSize[0]);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // If the platform has no status_bar_height dimension, the lookup returns 0 and the height
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static DisplayMetrics getDisplayMetrics(Context context, boolean isReal) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics cover the full display; plain metrics cover the area given to the app,
        // which can leave out system decorations.
        if (isReal) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    private static int[] getSafeAreaSize(Context context, DisplayMetrics displayMetrics) {
        // Height loses twice the status bar height, and width is heightPixels times that height
        // divided by widthPixels. With 1536 high, 2048 wide and a 50 px bar, the height is 1436
        // and the width 1536*1436/2048 = 1077.
        int height = displayMetrics.heightPixels - getStatusBarHeight(context) * 2;
        int width = displayMetrics.heightPixels * height / displayMetrics.widthPixels;
        return new int[]{width, height};
    }

    /**
     * Get safe drawable area: screen height without twice the status bar height.
     *
     * @return [width, height]
     */
    public static int[] getSafeAreaSize(Context context) {
        return getSafeAreaSize(context, getDisplayMetrics(context, false));
    }

}
