/*
 * Answers feature questions and opens two mini programs through static calls. Intelligence support
 * comes from a boolean resource; the health-center and mini-program flags come from PackConfig.
 * Both launch methods look up AbsIntelligenceStateService by interface name and hand it the
 * caller's context.
 */
package com.tuya.smart.intelligence.api;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.tuyapackconfig.PackConfig;

/**
 * 判断智能工程版本特性
 */
public class SmartServiceHelper {
    public static boolean isSupportIntelligence() {
        Context context = MicroContext.getApplication();
        // Reads the boolean resource from the application context, not from a caller's context.
        return context.getResources().getBoolean(R.bool.is_support_smart);
    }

    public static boolean isHealthCenterSupported() {
        // false is passed as the fallback argument to PackConfig.getBoolean.
        return PackConfig.getBoolean("is_smart_health_space_enable", false);
    }

    /**
     * 是否支持小程序
     */
    public static boolean isSupportMiniProgram() {
        return PackConfig.getBoolean("is_support_mini_app", false);
    }

    /**
     * 智能健康中心
     */
    public static void startHealthCenterMiniProgram(Context context) {
        AbsIntelligenceStateService intelligenceStateService = MicroContext.findServiceByInterface(AbsIntelligenceStateService.class.getName());
        // When no service is registered under that interface name, the call does nothing and
        // reports no failure.
        if (intelligenceStateService != null) {
            intelligenceStateService.startHealthCenterMiniProgram(context);
        }
    }

    /**
     * 能耗中心小程序
     */
    public static void startEnergyMiniProgram(Context context) {
        // This is the same lookup and null check as the health-center launcher; only the method
        // called on the service differs.
        AbsIntelligenceStateService intelligenceStateService = MicroContext.findServiceByInterface(AbsIntelligenceStateService.class.getName());
        if (intelligenceStateService != null) {
            intelligenceStateService.startEnergyMiniProgram(context);
        }
    }
}
