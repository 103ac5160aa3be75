/*
 * Static helpers that read two boolean resources and split a UI string.
 */
package com.tuya.smart.panelcaller.utils;

import android.content.Context;
import android.util.Pair;

import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.UiInfo;

public final class ConfigUtil {
    private ConfigUtil() {

    }

    /**
     * True when either the plain BLE or the BLE mesh resource flag is set.
     */
    public static boolean hasSupportBLE(Context context) {
        boolean isSupportMesh = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean isSupportBle = context.getResources().getBoolean(R.bool.is_need_ble_support);
        return isSupportBle || isSupportMesh;
    }

    /**
     * Splits the UI string at underscores and keeps the first two parts, e.g. "abc_1.0" gives
     * ("abc", "1.0") and "a_1_2" gives ("a", "1"). The string must contain at least one
     * underscore.
     */
    public static Pair<String, String> getUiInfos(UiInfo uiInfo) {
        String[] uiInfos = uiInfo.getUi().split("_");
        String uiId = uiInfos[0];
        String uiVersion = uiInfos[1];
        return new Pair<>(uiId, uiVersion);
    }
}
