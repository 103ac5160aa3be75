/*
 * Contract for a React Native bridge module covering device queries (charging, battery, mobile
 * info, Wi-Fi SSID, network type, 24-hour clock), dialogs and loading indicators, navigation,
 * sharing, red-point lookup and event hooks. Queries hand results to Callback parameters instead
 * of returning values. Methods without a callback give the caller no result or confirmation.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTPublicManagerSpec {

    void deviceIsCharging(Callback promise);

    void screenAlwaysOn(boolean enabled);

    void getMobileInfo(Callback promise);

    void battery(Callback promise);

    void back();

    void enterForegroundEvent(ReadableMap param);

    void enterBackgroundEvent(ReadableMap param);

    void addMember(ReadableMap param);

    void linkMember(ReadableMap param);

    /**
     * Takes an event type name as a plain string, so a registration and its later unregistration
     * must use the same string.
     */
    void registerReceiver(String eventType);

    void unregisterReceiver(String eventType);

    void getWiFiSsid(Callback promise);

    void getNetworkType(Callback promise);

    void simpleConfirmDialog(String title, String ok, Callback successCb, Callback failureCb);

    void showEditDialog(String editContent, String hint, Callback successCb, Callback failureCb);

    void showLoading(ReadableMap param);

    void onRedPointRefreshEvent(ReadableMap param);

    void getRedPointVisibleForProduct(String productId, String cateId, Callback successCb);

    void hideLoading();

    void simpleTipDialog(String tip, Callback successCb);

    void jumpTo(String url);

    void showPromptDialog(String title, String content, String btnTxt, Callback successCb, Callback failureCb);

    void checkWebHost(String host, Callback successCb);

    void is24Hour(Callback promise);

    void bottomListDialog(ReadableArray dataList, String defaultName, Callback successCb);

    void scanResult(ReadableMap param);

    void shareMsg(ReadableMap param);

    void setSystemBarColor(String configParam);

    void networkStateChange(ReadableMap param);

    void audioRecorderChange(ReadableMap param);
}
