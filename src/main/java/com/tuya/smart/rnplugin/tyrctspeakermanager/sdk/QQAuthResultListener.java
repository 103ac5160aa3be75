/*
 * Callback pair reporting whether a QQ bind or unbind succeeded, along with its result map.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import java.util.Map;

public interface QQAuthResultListener {
    public void onResult(boolean isSuccess, Map<String,Object> cpResult);
    public void onUnbind(boolean isSuccess, Map<String,Object> cpResult);
}
