/*
 * Stand-in for the Tencent TVS (voice service) SDK that the speaker manager signs in with and
 * binds speakers and QQ Music through; its servers, the QQ app and its web pages cannot be had
 * here.
 * The controller of a TVS web page: the device it is about, the listener for its events
 * and the page it loads (none is loaded: the pages are on TVS's servers).
 */
package com.tencent.ai.tvs.web;

import android.content.Intent;

import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;

import org.json.JSONObject;

public class TVSWebController {

    /** The page's events: logins, token refreshes, data it hands on, file picks, closing. */
    public interface BusinessEventListener {
        void onLoginResult(ELoginPlatform platform, int errCode);

        void onTokenRefreshResult(ELoginPlatform platform, int errCode);

        void onReceiveProxyData(JSONObject data);

        void onPickFile(Intent intent);

        void requireCloseWebView();
    }

    private BusinessEventListener businessEventListener;
    private TVSDevice deviceInfo;
    private String presetPath;

    public void setEnableDebugFlag(boolean enable) {
    }

    public void setDeviceInfo(TVSDevice device) {
        deviceInfo = device;
    }

    public void setBusinessEventListener(BusinessEventListener listener) {
        businessEventListener = listener;
    }

    public BusinessEventListener getBusinessEventListener() {
        return businessEventListener;
    }

    public void loadPresetURLByPath(String path) {
        presetPath = path;
    }
}
