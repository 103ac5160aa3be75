/*
 * Builds a fresh map of HTTP headers for web-page requests on each call. The values come from the
 * logged-in user, the app language, a stored web token and, when debugging, an environment tag.
 * TokenLoader hands this map to the webview and whitelist components.
 */
package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.debug.AbstractDebugConfigService;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaderUtil {
    public static Map<String, String> generateHeader() {
        Map<String, String> header = new HashMap<>();
        String areaCode = "";
        String countryCode = "";
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // Without a user, both area and country codes stay empty strings. With a user whose domain
        // is null, only the area code stays empty.
        if (user != null) {
            areaCode = user.getDomain() != null ? user.getDomain().getRegionCode() : areaCode;
            countryCode = user.getPhoneCode();
        }

        // Accept-Language and tuya-lang carry the same language value.
        header.put("Accept-Language", TyCommonUtil.getLang(TuyaSdk.getApplication()));
        header.put("tuya-area-code", areaCode);
        header.put("tuya-country-code", countryCode);
        header.put("tuya-lang", TyCommonUtil.getLang(TuyaSdk.getApplication()));

        // The token is read anew on every call from the h5_container store under web_token_key; a
        // missing key yields an empty string.
        header.put("tuya-token", new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), "h5_container").getStringValue("web_token_key", ""));

        // envtag is added only when AppInfoUtil.isDebug() is true, a debug config service is
        // registered and its tag is non-empty.
        if (AppInfoUtil.isDebug()) {
            AbstractDebugConfigService debugService = MicroContext.getServiceManager().findServiceByInterface(AbstractDebugConfigService.class.getName());
            if (debugService != null) {
                String envTag = debugService.getEnvTag();
                if (!TextUtils.isEmpty(envTag)) {
                    header.put("envtag", envTag);
                }
            }

        }
        return header;
    }
}
