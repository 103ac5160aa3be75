/*
 * Static helpers for the web container. They report a web-page open to the stat service, compare a
 * token's age with a configured limit, and log out back to the login page. They also expose the
 * debug flag and flavor from GlobalConfig. Each service lookup goes through MicroContext and is
 * skipped, or falls back, when the service is not registered.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.tuya.smart.utils.ActivityStackUtil;
import com.syteno.stencil.app.GlobalConfig;

import java.util.HashMap;
import java.util.Map;

public class WebContainerHelper {
    public static void statOpenWebAct(Context context, Intent intent) {
        // The event is sent only when a stat service is registered. Its url comes from the
        // intent's Uri extra and may be null, and src_act is added only when the caller is an
        // Activity.
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            Map<String, String> valueMap = new HashMap<String, String>();
            valueMap.put("url", intent.getStringExtra("Uri"));
            if (context instanceof Activity) {
                valueMap.put("src_act", ((Activity) context).getClass().getName());
            }
            statService.event("a9a7b296910d3016ef585e686f4958bc", valueMap);
        }
    }

    /**
     * 将时间戳与 token 过期时长（默认 15 分钟）比较
     *
     * @param timestamp 时间戳（毫秒）
     * @return 小于过期时长时返回 true
     */
    public static boolean isTokenExpireTime(long timestamp) {
        TangramApiService service = MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (service != null) {
            // tokenExpireTime is read in seconds and scaled to milliseconds. A config of 600 makes
            // timestamps below 600000 return true; without the service the limit is 900000.
            return timestamp < service.path("tuyaclient:hybrid:config").valueLong("tokenExpireTime", 15 * 60L) * 1000L;
        }
        return timestamp < 15 * 60 * 1000L;
    }


    public static void logout(HybridContext context) {
        // Logout is fired without waiting. Both callbacks are empty, so the navigation below runs
        // whatever the outcome.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // Other activities are closed first. The current one stays until the login route has been
        // started from it, and only then is finished.
        ActivityStackUtil.finishOtherActivity();
        // Without a current activity, the method stops after logout and closing the other
        // activities: no login-event notice and no navigation.
        if (context.getCurrentActivity() != null) {
            AbsLoginEventService service = MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
            if (service != null) {
                service.onLogout(TuyaSdk.getApplication());
            }
            UrlRouter.execute(new UrlBuilder(context.getCurrentActivity(), "login_registerstyle1"));
            context.getCurrentActivity().finish();
        }
    }


    public static boolean isDebug() {
        return GlobalConfig.DEBUG;
    }

    public static String getFlavor() {
        return GlobalConfig.getFlavor();
    }
}
