/*
 * Bridges React Native calls to the Tuya Bluetooth services for one device id or MAC address, and
 * answers through the callbacks JavaScript passes in. The capability check reads cached device
 * data from the home SDK. It always replies once with an isSupport map, falling back to false on
 * any missing data or exception. Bond state and bond changes go through the BLE plugin, which the
 * two private getters fetch lazily from the plugin manager and cache in a shared field. Results
 * arrive asynchronously in SDK callbacks and are forwarded as a writable map, an empty success
 * call, or a failure message string.
 */
package com.tuya.smart.rnplugin.tyrctbtmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.ITuyaBleOperator;
import com.tuya.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.TuyaBleUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class TYRCTBTManager extends ReactContextBaseJavaModule implements ITYRCTBTManagerSpec {
  /**
   * Log tag, set from getName during field initialization, so it holds the module name registered
   * with the bridge.
   */
  private String TAG = getName();
  /**
   * Cached BLE plugin shared by both private getters; null until the first of them runs, then
   * reused.
   */
  ITuyaBlePlugin mBlePlugin;

  public TYRCTBTManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "TYRCTBTManager";
  }

  @Override
  @ReactMethod
  public void isBTCapabilitySupport(String devId, Callback callback) {
    Map<String, Object> map = new HashMap<>();
    // Starts false and is only replaced by a successful capability parse, so every early exit
    // reports false.
    Boolean isSupport = false;
    DeviceBean deviceBean = null;
    try {
      // A thrown lookup ends the call here with isSupport false; a null result is handled below
      // instead.
      deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    } catch (Exception e) {
      L.w(TAG, "homesdk getDeviceBean null" + e.toString());
      map.put("isSupport", isSupport);
      callback.invoke(TYRCTCommonUtil.parseToWritableMap(map));
      return;
    }
    // A missing device or missing business properties leaves isSupport false but still reaches the
    // single reply at the end.
    if (deviceBean == null) {
      L.w(TAG, "deviceBean is null");
    } else {
      DeviceBizPropBean deviceBizPropBean = deviceBean.getDeviceBizPropBean();
      if (deviceBizPropBean == null) {
        L.w(TAG, "bizPropBean is null");
      } else {
        L.v(TAG, deviceBean.getDevId() + " BluetoothCapability = " + deviceBizPropBean.getBluetoothCapability());
        try {
          // Passes the device's Bluetooth capability value and the fixed argument 6 to the SDK
          // parser; a parse exception replies false and returns before the shared reply.
          isSupport = TuyaBleUtil.parseBleDeviceCapability(deviceBizPropBean.getBluetoothCapability(), 6);
        } catch (Exception e) {
          L.w(TAG, "TuyaBleUtil.parseBleDeviceCapability exception" + e.toString());
          map.put("isSupport", isSupport);
          callback.invoke(TYRCTCommonUtil.parseToWritableMap(map));
          return;
        }
      }
    }
    // Shared exit for the parsed result and the null-data paths, so each call reaches exactly one
    // callback invocation.
    map.put("isSupport", isSupport);
    callback.invoke(TYRCTCommonUtil.parseToWritableMap(map));
    return;
  }

  @Override
  @ReactMethod
  public void getBTInfo(String devId, Callback success, Callback failure) {

    // getBleManager also resolves and caches the plugin, so this check triggers the lookup; the
    // next call reuses the cached plugin but asks it for the manager again.
    if (getBleManager() == null) {
      L.w(TAG, "getBleManager() null");
      failure.invoke("getBleManager() null");
      return;
    }
    // From here on the JavaScript callbacks are invoked only from the SDK callback below, once it
    // answers.
    getBleManager().getBluetoothState(devId, new ITuyaResultCallback<BluetoothBondStateBean>() {
      @Override
      public void onSuccess(BluetoothBondStateBean bean) {
        Map<String, Object> map = new HashMap<>();
        // A null bean is reported as a failure even though the SDK called onSuccess.
        if (bean == null) {
          L.w(TAG, "rn查询bt状态返回数据为null");
          failure.invoke("rn getBluetoothState bean null");
          return;
        } else {
          map.put("deviceName", bean.bluetoothName);
          // Only connectState 2 maps to isConnected true; any other value, for example 0 or 1,
          // reports false.
          if (bean.connectState == 2) {
            map.put("isConnected", true);
          } else {
            map.put("isConnected", false);
          }
          map.put("isBond", bean.pair);
          map.put("mac", bean.mac);
        }
        // The success map carries deviceName, isConnected, isBond and mac, taken straight from the
        // bean apart from the connectState conversion.
        success.invoke(TYRCTCommonUtil.parseToWritableMap(map));
      }

      @Override
      public void onError(String errorCode, String errorMessage) {
        L.w(TAG, "rn查询bt状态接口返回onfail");
        // Only the message is forwarded; the error code is dropped.
        failure.invoke(errorMessage);
      }
    });
  }

  @Override
  @ReactMethod
  public void createBTbond(String mac, Callback success, Callback failure) {
    // Failure is reported synchronously when no operator is available, before any bonding starts.
    if (getBleOperator() == null) {
      failure.invoke("getBleOperator null");
      return;
    }
    // Success is invoked with no arguments, so JavaScript learns only that the call completed;
    // failure receives just the error text, not the code.
    getBleOperator().createBond(mac, new IResultCallback() {
      @Override
      public void onError(String code, String error) {
        failure.invoke(error);
      }

      @Override
      public void onSuccess() {
        success.invoke();
      }
    });
  }

  @Override
  @ReactMethod
  public void removeBTbond(String mac, Callback success, Callback failure) {
    if (getBleOperator() == null) {
      failure.invoke("getBleOperator null");
      return;
    }
    // Mirrors createBTbond: same operator lookup, same empty success and message-only failure.
    getBleOperator().removeBond(mac, new IResultCallback() {
      @Override
      public void onError(String code, String error) {
        failure.invoke(error);
      }

      @Override
      public void onSuccess() {
        success.invoke();
      }
    });
  }

  /**
   * Resolves the BLE plugin on first use and returns its operator; the plugin stays cached in
   * mBlePlugin for later calls.
   */
  private ITuyaBleOperator getBleOperator() {
    if (mBlePlugin == null) {
      mBlePlugin = PluginManager.service(ITuyaBlePlugin.class);
    }
    return mBlePlugin.getTuyaBleOperator();
  }

  /**
   * Same lazy plugin lookup as getBleOperator, returning the manager used for bond-state queries.
   */
  private ITuyaBleManager getBleManager() {
    if (mBlePlugin == null) {
      mBlePlugin = PluginManager.service(ITuyaBlePlugin.class);
    }
    return mBlePlugin.getTuyaBleManager();
  }
}
