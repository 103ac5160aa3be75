/*
 * Serves a router gateway panel script on top of the device SDK. Each request looks up the router
 * from the current panel, then calls the SDK, usually asynchronously. The result goes into a map
 * built by answer(), which carries the request's callbackId and an error only on failure. That map
 * is then handed to an Answer target, which is one of the event methods that emit to the script.
 * Reading and writing device properties goes through saveProperty and readProperty, keyed by a
 * property code. The module holds no state beyond its constants.
 */
package com.tuya.smart.rnplugin.tyrctroutegatewaymanager;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.base.util.InnerDeviceCoreProxy;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

/**
 * A router gateway's panel: pairing devices under it, the devices under it, its password, and as
 * a repeater the networks it sees, its upstream network and its hotspot. Each answer goes to the
 * panel as an event carrying the request's callbackId. The router is the panel's device.
 */
public class TYRCTRouteGatewayManager extends ReactContextBaseJavaModule implements ITYRCTRouteGatewayManagerSpec {
    /**
     * These are device property codes. readProperty also uses the code as the key in its answer,
     * so a password answer looks like {callbackId, routePassword}.
     */
    private static final String PROPERTY_PASSWORD = "routePassword";
    private static final String PROPERTY_SOURCE = "repeaterSource";
    private static final String PROPERTY_HOTSPOT = "repeaterHotspot";

    public TYRCTRouteGatewayManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTRouteGatewayManager";
    }

    /**
     * The id is read on every call from the current activity, so each request targets whichever
     * panel is in front.
     */
    private String routerId() {
        return PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
    }

    private void emit(String event, ReadableMap args) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, args);
    }

    /**
     * answer("a1", null) gives {callbackId:"a1"}, while answer("a1", "timeout") also adds
     * error:"timeout". The script treats a missing error key as success.
     */
    private static WritableMap answer(String callbackId, String error) {
        WritableMap map = Arguments.createMap();
        map.putString("callbackId", callbackId);
        if (error != null) {
            map.putString("error", error);
        }
        return map;
    }

    /**
     * Returns null when the key is absent, and answer() then stores null under callbackId.
     */
    private static String callbackId(ReadableMap args) {
        return args.hasKey("callbackId") ? args.getString("callbackId") : null;
    }

    /** Opens the pairing of the devices a gateway of the router's product takes. */
    @ReactMethod
    @Override
    public void startDeviceConfig(String callbackId) {
        DeviceBean router = InnerDeviceCoreProxy.getDeviceBean(routerId());
        // Answers "no router" when the device is unknown or there is no activity to start the
        // route from. In that case the router is never called.
        if (router == null || getCurrentActivity() == null) {
            deviceConfigEvent(answer(callbackId, "no router"));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("gwId", router.getDevId());
        bundle.putString("pid", router.getProductId());
        // The route gets the gateway's id and product id. The answer below is sent as soon as the
        // route is launched, so it says nothing about whether pairing succeeded.
        UrlRouter.execute(UrlRouter.makeBuilder(getCurrentActivity(), "device_gw_sub_config", bundle));
        deviceConfigEvent(answer(callbackId, null));
    }

    @ReactMethod
    @Override
    public void queryRouteDeviceList(String callbackId) {
        // The lookup is shared with repeaterDevList, but here the result is emitted as
        // deviceListEvent.
        subDevices(callbackId, this::deviceListEvent);
    }

    /**
     * Lets subDevices, saveProperty and readProperty answer through any event method, for example
     * this::deviceListEvent or this::wifiRepeaterEvent.
     */
    private interface Answer {
        void send(ReadableMap args);
    }

    /** The devices under the router: id, name and whether online. */
    private void subDevices(String callbackId, Answer event) {
        ITuyaGateway router = InnerDeviceCoreProxy.newGatewayInstance(routerId());
        // When the SDK gives no gateway instance, the request ends with a "no router" answer and
        // makes no SDK call.
        if (router == null) {
            event.send(answer(callbackId, "no router"));
            return;
        }
        router.getSubDevList(new ITuyaDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> devices) {
                WritableArray list = Arguments.createArray();
                for (DeviceBean device : devices) {
                    WritableMap item = Arguments.createMap();
                    item.putString("devId", device.getDevId());
                    item.putString("name", device.getName());
                    // A null online flag is reported as false.
                    item.putBoolean("isOnline", Boolean.TRUE.equals(device.getIsOnline()));
                    list.pushMap(item);
                }
                // The answer looks like {callbackId, devices:[{devId, name, isOnline}, ...]}.
                WritableMap map = answer(callbackId, null);
                map.putArray("devices", list);
                event.send(map);
            }

            @Override
            public void onError(String code, String error) {
                // Only the SDK's error message reaches the script; its error code is dropped.
                event.send(answer(callbackId, error));
            }
        });
    }

    /** Args: callbackId and, to change it, the new "password"; the router's password answers. */
    @ReactMethod
    @Override
    public void queryOrChangeRoutePassword(ReadableMap args) {
        String callbackId = callbackId(args);
        // The presence of the key alone selects a change, so even an empty "password" is saved.
        // Without the key, the current value is only read.
        if (args.hasKey("password")) {
            saveProperty(PROPERTY_PASSWORD, args.getString("password"), callbackId, this::RoutePasswordEvent);
            return;
        }
        readProperty(PROPERTY_PASSWORD, callbackId, this::RoutePasswordEvent);
    }

    /**
     * On success the property is read back, so the answer reports the value now stored on the
     * device rather than the one sent. On failure the error is answered and no read happens.
     */
    private void saveProperty(String code, String value, String callbackId, Answer event) {
        ITuyaDevice router = InnerDeviceCoreProxy.newDeviceInstance(routerId());
        router.saveDeviceProperty(code, value, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                event.send(answer(callbackId, error));
            }

            @Override
            public void onSuccess() {
                readProperty(code, callbackId, event);
            }
        });
    }

    private void readProperty(String code, String callbackId, Answer event) {
        // Fetches the device's whole property map and answers with the single entry under code.
        InnerDeviceCoreProxy.newDeviceInstance(routerId()).getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onSuccess(Map properties) {
                WritableMap map = answer(callbackId, null);
                // A null map or a missing or null entry yields "". Other values pass through
                // String.valueOf, so 1234 becomes "1234".
                map.putString(code, properties == null || properties.get(code) == null ? "" : String.valueOf(properties.get(code)));
                event.send(map);
            }

            @Override
            public void onError(String errorCode, String error) {
                event.send(answer(callbackId, error));
            }
        });
    }

    @ReactMethod
    @Override
    public void wifiRepeaterEvent(ReadableMap args) {
        // Forwards args unchanged. This is also the answer target for every repeater request.
        emit("wifiRepeaterEvent", args);
    }

    /** The networks in the repeater's reach: those the phone beside it sees. */
    @ReactMethod
    @Override
    public void repeaterWifiList(String callbackId) {
        // Reads the phone's own most recent scan results. No new scan is started here, so the list
        // can be stale or empty.
        WifiManager wifi = (WifiManager) getReactApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WritableArray list = Arguments.createArray();
        for (ScanResult result : wifi.getScanResults()) {
            WritableMap item = Arguments.createMap();
            item.putString("ssid", result.SSID);
            // ScanResult.level is the signal strength in dBm.
            item.putInt("signal", result.level);
            list.pushMap(item);
        }
        WritableMap map = answer(callbackId, null);
        map.putArray("wifiList", list);
        // Unlike the other requests, this one answers synchronously with {callbackId,
        // wifiList:[{ssid, signal}]}.
        wifiRepeaterEvent(map);
    }

    @ReactMethod
    @Override
    public void repeaterDevList(String callbackId) {
        // Uses the same sub-device lookup as queryRouteDeviceList, but answers as
        // wifiRepeaterEvent.
        subDevices(callbackId, this::wifiRepeaterEvent);
    }

    @ReactMethod
    @Override
    public void deviceConfigEvent(ReadableMap args) {
        emit("deviceConfigEvent", args);
    }

    @ReactMethod
    @Override
    public void deviceListEvent(ReadableMap args) {
        emit("deviceListEvent", args);
    }

    /** Args: callbackId and the upstream network ("ssid", "password") the repeater joins. */
    @ReactMethod
    @Override
    public void repeaterSource(ReadableMap args) {
        // Saves the network as a JSON string. After the read-back, the answer carries the stored
        // string under "repeaterSource".
        saveProperty(PROPERTY_SOURCE, network(args), callbackId(args), this::wifiRepeaterEvent);
    }

    /** Args: callbackId and the hotspot ("ssid", "password") the repeater offers. */
    @ReactMethod
    @Override
    public void repeaterHotspot(ReadableMap args) {
        saveProperty(PROPERTY_HOTSPOT, network(args), callbackId(args), this::wifiRepeaterEvent);
    }

    /**
     * A missing key becomes an empty string. For example, {ssid:"Home"} is saved as a JSON object
     * with ssid "Home" and password "".
     */
    private static String network(ReadableMap args) {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("ssid", args.hasKey("ssid") ? args.getString("ssid") : "");
        json.put("password", args.hasKey("password") ? args.getString("password") : "");
        return json.toJSONString();
    }

    @ReactMethod
    @Override
    public void RoutePasswordEvent(ReadableMap args) {
        emit("RoutePasswordEvent", args);
    }
}
