package com.tuya.smart.rnplugin.tyrctpanelmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * Bridge-facing contract of the panel manager module. Arguments arrive as React Native bridge
 * types, so maps and arrays are read-only views of values sent from JS.
 */
public interface ITYRCTPanelManagerSpec {
    void activatorDidReceiveDevice(ReadableMap readableMap);

    /**
     * A bridge Callback may be invoked only once. Where a method takes two Callbacks, an
     * implementation reports each call through one of them, not both.
     */
    void apiRNRequest(ReadableMap readableMap, Callback callback, Callback callback2);

    void apiRequest(ReadableMap readableMap, Callback callback, Callback callback2);

    void bluetoothCapabilityIsSupport(int capabilityBit, Callback callback);

    void bluetoothChange(ReadableMap readableMap);

    void getBleRssi(Callback callback);

    void calculateWhiteModeColor(ReadableMap readableMap, Callback callback);

    void calculationDistance(ReadableMap readableMap, Callback callback);

    void registerGateWay(String devId);

    void stopActiveSubDeviceWithGwId(String gwId);

    void getPanelInfo(Callback callback);

    void getDeviceList(Callback callback, Callback callback2);

    void activeSubDeviceWithGwId(String gwId, Callback callback, Callback callback2);

    void getMeshDeviceInfoByNodeId(ReadableMap readableMap, Callback callback, Callback callback2);

    void getSubDeviceList(ReadableMap readableMap, Callback callback, Callback callback2);

    void renameSubDeviceName(ReadableMap readableMap, Callback callback, Callback callback2);

    void getDevInfo(ReadableMap readableMap, Callback callback);

    void aes128DecryptedStringWithPassword(String text, Callback callback);

    void aes128EncryptedStringWithPassword(String text, Callback callback);

    void startConnectMqtt();

    void stopConnectMqtt();

    /**
     * These notification methods return nothing and take no Callback, so the caller gets no result
     * back from them directly.
     */
    void deviceChanged(ReadableMap readableMap);

    void wifiSubDevDpDataChange(ReadableMap readableMap);

    void deviceLocalStateChange(ReadableMap readableMap);

    void subDevAddOrRemove(ReadableMap readableMap);

    void subDevDpDataChange(ReadableMap readableMap);

    void deviceStateChange(ReadableMap readableMap);

    void subDevInfoUpdate(ReadableMap readableMap);

    void dpDataChange(ReadableMap readableMap);

    void dpsWithTimeChange(ReadableMap readableMap);

    void getDpDataFromDevice(ReadableMap readableMap, Callback callback, Callback callback2);

    void getDpDataFromMeshDevice(ReadableMap readableMap, Callback callback);

    void putCustomOrderDpData(ReadableMap readableMap, Callback callback, Callback callback2);

    void putDpData(ReadableMap readableMap, Callback callback, Callback callback2);

    void putMqttDpData(ReadableMap readableMap, Callback callback, Callback callback2);

    void putLocalDpData(ReadableMap readableMap, Callback callback, Callback callback2);

    void updateLocation(ReadableMap readableMap, Callback callback);

    void removeSubDevice(ReadableMap readableMap, Callback callback, Callback callback2);

    void deleteDeviceInfo(Callback callback, Callback callback2);

    void addDeviceToRoom(String devId, String roomId, Callback callback, Callback callback2);

    void getDevProperty(Callback callback, Callback callback2);

    void getPanelNetType(ReadableMap readableMap, Callback callback);

    void setDevProperty(String key, String value, Callback callback, Callback callback2);

    void evilTransform(ReadableArray readableArray, Callback callback);

    void getRoomsInCurrentHome(Callback callback, Callback callback2);

    void gcj02ToWgs84Location(ReadableMap readableMap, Callback callback);

    void startListening();

    void stopListening();

    void getDpsWithDevId(String devId, ReadableArray readableArray, Callback callback, Callback callback2);

    void gotoBlePermissions();

    void getBleManagerState(Callback callback);

    void pushToNextPageWithDeviceId(String devId);

    void getPlayStatus(ReadableMap readableMap, Callback callback, Callback callback2);

    void gotoDpAlarm(ReadableMap readableMap);

    void goToAlarmListActivity(ReadableArray readableArray);

    void linkageTimeUpdate(ReadableMap readableMap);

    void showDeviceMenu();

    void gotoDeviceWifiNetworkMonitor();

    void speakerMqttEventData(ReadableMap readableMap);

    void requirePreciseLocation(ReadableMap readableMap, Callback callback, Callback callback2);

    void postBleChannelCommand(String hexCommand, Callback callback, Callback callback2);
}
