/*
 * Declares a contract of void methods for a BLE bridge module, most keyed by a device id or MAC
 * string. They return results only through React Native Callback arguments, with a separate error
 * callback on the calls that can fail. ReadableMap arguments carry structured payloads, and some
 * methods take only such a map.
 */
package com.tuya.smart.rnplugin.tyrctblemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTBLEManagerSpec {
     void isCallPhoneGranted(Callback success);

     void isNotificationGranted(Callback success);

     void isSMSGranted(Callback success);

     void openAppSettingPage();

     void openNotificationSettingPage(Callback success);

     void requestCallPhonePermission(Callback success, Callback error);

     void requestSMSPermission(Callback success, Callback error);

     /**
      * This method, bleTransparentDataReport and onBleBigDataChannelProgress take a ReadableMap
      * and no callback, so they give nothing back to the caller.
      */
     void bleConnectStatusChange(ReadableMap params);

     void getBLEOnlineState(String deviceId, Callback success);

     void connectBleDevice(String params, Callback success, Callback error);

     void disconnectBleDevice(String mac, Callback success, Callback error);

     void startConnectBleDevice(String mac);

     void subscribeBleConnectStatus(String mac);

     void unsubscribeBleConnectStatus(String mac);

     void bleTransparentDataReport(ReadableMap params);

     void onBleBigDataChannelProgress(ReadableMap params);

     void publishBleTransparentData(String mac, String data, Callback success, Callback error) ;

     void postBleBigDataChannel(String mac, ReadableMap params, Callback success, Callback error) ;

     void postBleBigDataChannelWithProgress(String mac, ReadableMap params, Callback success, Callback error) ;

     void subscribeBleTransparentDataReport(String mac) ;

     void unsubscribeBleTransparentDataReport(String mac) ;

     void getEncryptLocalKeyWithDevId(String devId, String discoveryDeviceId, Callback success);

     void isPermissionPhoneSMSExist(Callback success);

     void getLocalSupportAppList(Callback success);

}
