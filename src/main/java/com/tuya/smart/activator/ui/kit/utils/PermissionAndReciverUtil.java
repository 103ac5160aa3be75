/*
 * Turns location, Bluetooth and Wi‑Fi conditions into small integer states and keeps an
 * AutoScanViewModel updated with them. The static getters work on their own. An instance holds one
 * Activity, one model and one receiver of each kind, and each register call should be matched by
 * its unregister call on the same instance. checkPermission posts the current Bluetooth and Wi‑Fi
 * states at once, and the receivers are given the model so broadcasts can update it later.
 */
package com.tuya.smart.activator.ui.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;
import com.tuya.smart.activator.ui.kit.receiver.BluetoothReceiver;
import com.tuya.smart.activator.ui.kit.receiver.GpsReceiver;
import com.tuya.smart.activator.ui.kit.receiver.WifiReceiver;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.utils.BLEUtil;

public class PermissionAndReciverUtil {

    /**
     * Created once per instance, so unregister always receives the same object that register
     * passed to the Activity.
     */
    private BluetoothReceiver bluetoothReceiver = new BluetoothReceiver();

    private WifiReceiver wifiReceiver = new WifiReceiver();

    private GpsReceiver gpsReceiver = new GpsReceiver();

    Activity act;

    AutoScanViewModel model;

    public PermissionAndReciverUtil(Activity act, AutoScanViewModel model) {
        this.act = act;
        this.model = model;
    }

    /**
     * Returns 0 when off without permission, 1 when on without permission, 2 when on with
     * permission and 3 when off with permission. "On" means the GPS or the network provider is
     * enabled; "permission" means fine location is granted.
     */
    public static int getLocationState(Activity act) {
        int locationState;

        if (!gpsIsOpen(act)) {
            if(gpsIsPermission(act)) {
                locationState = 3; // disabled, has permission
            } else {
                locationState = 0; // disabled, no permission
            }
        } else {
            if (!gpsIsPermission(act)) {
                locationState = 1; // enabled, no permission
            } else {
                locationState = 2; // enabled, has permission
            }
        }

        return locationState;
    }

    public static int getBleState(Activity act) {

        int blueState;

        // "Permission" here is isBleSupported: on API 31+ it checks the scan, connect and
        // advertise permissions, and below that the manifest checks and the BLE feature. It can
        // also show a toast.
        if (!BLEUtil.checkBLEEnabled(act)) {
            if(PermissionUtil.isBleSupported(act)){
                blueState = 3; // disabled, has permission
            }else {
                blueState = 0; // disabled, no permission
            }
        } else {
            if (PermissionUtil.isBleSupported(act)) {
                blueState = 2; // enabled, has permission
            } else {
                blueState = 1; // enabled, no permission
            }
        }
        return blueState;
    }

    public static int getWifiState(Activity act) {

        if (NetUtil.isWifiDisabled(act))
            return 0; // wifi disabled
        if (!NetUtil.isWifiConnected(act))
            return 1; // wifi enabled, not connected
        String ssid = Wifi.INSTANCE.getCurrentSsid();
        // The key is a prefix concatenated with the SSID; for SSID "home",
        // "TY_AUTOSCAN_WIFI_PASSWD" + "home" is read first.
        String pwd = TYSecurityPreferenceGlobalUtil.getString("TY_AUTOSCAN_WIFI_PASSWD"+ssid);
        // fall back to the generally saved password for this ssid
        if (TextUtils.isEmpty(pwd)) {
            pwd = TYSecurityPreferenceGlobalUtil.getString("TY_WIFI_PASSWD"+Wifi.INSTANCE.getCurrentSsid());
        }
        // A connected network returns 3 when neither key holds a password and 2 when either one
        // does.
        if (TextUtils.isEmpty(pwd))
            return 3; // connected, no saved password
        else
            return 2; // connected, password saved

    }

    public void checkPermission() {
        // Location state is not posted here; only the Bluetooth and Wi‑Fi states are.
        model.getBluetoothState().postValue(getBleState(act));

        int wifiState = getWifiState(act);

        model.getWifiState().postValue(wifiState);
    }

    public static boolean gpsIsPermission(Context context) {
       return PermissionUtil.checkLocationPermission(context);
    }

    /**
     * check if gps or network location is enabled
     *
     * @param context
     * @return
     */
    public static boolean gpsIsOpen(Context context) {
        boolean isOpen = false;
        // Any exception, including one from a missing LocationManager, is swallowed and reported
        // as location off.
        try {
            boolean gpsIsOpen = false;
            boolean networkIsOpen = false;
            LocationManager mgr = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

            // get information of the gps
            gpsIsOpen = mgr
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // get information of the newwork
            networkIsOpen = mgr
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsIsOpen || networkIsOpen) {
                isOpen = true;
            }

        } catch (Exception e) {
        }
        return isOpen;

    }

    public void registerBlueReceiver() {
        try {
            // The model is handed to the receiver before registration, so it is set before any
            // broadcast can arrive.
            bluetoothReceiver.setViewModel(model);
            IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
            act.registerReceiver(bluetoothReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegisterBlueReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is caught and printed here instead of propagating.
            act.unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerWifiReceiver() {
        try {
            wifiReceiver.setModel(model);
            IntentFilter mIntentFilter = new IntentFilter();
            // All five actions go to the same receiver: scan results, network state, Wi‑Fi on/off,
            // supplicant connection and connectivity changes.
            mIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mIntentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
            mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION );
            act.registerReceiver(wifiReceiver, mIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegisterWifiReceiver() {
        try {
            act.unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerGpsReceiver(){
        try {
            gpsReceiver.setModel(model);
            IntentFilter filter = new IntentFilter();
            // This broadcast fires when a location provider such as GPS or network location is
            // switched on or off.
            filter.addAction("android.location.PROVIDERS_CHANGED");
            act.registerReceiver(gpsReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegisterGpsReceiver(){
        try {
            act.unregisterReceiver(gpsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
