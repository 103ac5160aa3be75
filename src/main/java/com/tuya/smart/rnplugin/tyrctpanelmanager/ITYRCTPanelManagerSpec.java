/*
 * Declares the methods a panel manager module offers, in terms of React Native bridge types.
 * Arguments arrive as ReadableMap, ReadableArray, plain strings or one int. Every method returns
 * void, so any result has to go back through a Callback. Some methods take a success and a failure
 * Callback, some take a single Callback, and some take none at all.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * The interface fixes only signatures: which callbacks fire, how often, and on what thread is left
 * entirely to the implementing class.
 */
public interface ITYRCTPanelManagerSpec {
    /**
     * This method and every other one here that takes only a ReadableMap has no Callback, so
     * nothing is reported back to the caller through this interface.
     */
    void activatorDidReceiveDevice(ReadableMap readableMap);

    void apiRNRequest(ReadableMap readableMap, Callback success, Callback failure);

    void apiRequest(ReadableMap readableMap, Callback success, Callback failure);

    /**
     * Only method in the interface that takes an int argument.
     */
    void bluetoothCapabilityIsSupport(int capabilityBit, Callback callback);

    void bluetoothChange(ReadableMap readableMap);

    void getBleRssi(Callback callback);

    void calculateWhiteModeColor(ReadableMap readableMap, Callback callback);

    void calculationDistance(ReadableMap readableMap, Callback callback);

    void registerGateWay(String devId);

    void stopActiveSubDeviceWithGwId(String gwId);

    void getPanelInfo(Callback callback);

    void getDeviceList(Callback success, Callback failure);

    void activeSubDeviceWithGwId(String gwId, Callback success, Callback failure);

    void getMeshDeviceInfoByNodeId(ReadableMap readableMap, Callback success, Callback failure);

    void getSubDeviceList(ReadableMap readableMap, Callback success, Callback failure);

    void renameSubDeviceName(ReadableMap readableMap, Callback success, Callback failure);

    void getDevInfo(ReadableMap readableMap, Callback callback);

    void aes128DecryptedStringWithPassword(String text, Callback callback);

    void aes128EncryptedStringWithPassword(String text, Callback callback);

    /**
     * Paired with stopConnectMqtt below, as startListening is paired with stopListening; the
     * interface itself does not enforce calling them in order.
     */
    void startConnectMqtt();

    void stopConnectMqtt();

    /**
     * From here through dpsWithTimeChange, each method takes one ReadableMap and no Callback.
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

    void getDpDataFromDevice(ReadableMap readableMap, Callback success, Callback failure);

    void getDpDataFromMeshDevice(ReadableMap readableMap, Callback callback);

    void putCustomOrderDpData(ReadableMap readableMap, Callback success, Callback failure);

    void putDpData(ReadableMap readableMap, Callback success, Callback failure);

    void putMqttDpData(ReadableMap readableMap, Callback success, Callback failure);

    void putLocalDpData(ReadableMap readableMap, Callback success, Callback failure);

    void updateLocation(ReadableMap readableMap, Callback callback);

    void removeSubDevice(ReadableMap readableMap, Callback success, Callback failure);

    void deleteDeviceInfo(Callback success, Callback failure);

    void addDeviceToRoom(String devId, String roomId, Callback success, Callback failure);

    void getDevProperty(Callback success, Callback failure);

    void getPanelNetType(ReadableMap readableMap, Callback callback);

    void setDevProperty(String key, String value, Callback success, Callback failure);

    /**
     * One of three methods taking a ReadableArray, with getDpsWithDevId and goToAlarmListActivity;
     * this one answers through a single Callback.
     */
    void evilTransform(ReadableArray readableArray, Callback callback);

    void getRoomsInCurrentHome(Callback success, Callback failure);

    void gcj02ToWgs84Location(ReadableMap readableMap, Callback callback);

    void startListening();

    void stopListening();

    /**
     * Combines a string device id with an array argument and reports through separate success and
     * failure callbacks.
     */
    void getDpsWithDevId(String devId, ReadableArray readableArray, Callback success, Callback failure);

    /**
     * Like showDeviceMenu and gotoDeviceWifiNetworkMonitor, this takes no argument and gives no
     * Callback, so the caller gets no result.
     */
    void gotoBlePermissions();

    void getBleManagerState(Callback callback);

    void pushToNextPageWithDeviceId(String devId);

    void getPlayStatus(ReadableMap readableMap, Callback success, Callback failure);

    void gotoDpAlarm(ReadableMap readableMap);

    void goToAlarmListActivity(ReadableArray readableArray);

    void linkageTimeUpdate(ReadableMap readableMap);

    void showDeviceMenu();

    void gotoDeviceWifiNetworkMonitor();

    void speakerMqttEventData(ReadableMap readableMap);

    void requirePreciseLocation(ReadableMap readableMap, Callback success, Callback failure);

    /**
     * The command arrives as a plain String, and the outcome comes back through the success or
     * failure callback.
     */
    void postBleChannelCommand(String hexCommand, Callback success, Callback failure);
}
