/*
 * Listens for Wi-Fi state, network state, supplicant state and scan result broadcasts, and
 * forwards them to an optional OnReceiveBroadcastListener. For some of these it also posts a
 * numeric Wi-Fi state to an optional AutoScanViewModel. The states are 0 when disabled, 1 when
 * enabled but not connected, 2 when connected with a saved password for the current SSID, and 3
 * when connected without one. The saved password comes from secure preferences, including the key
 * that BindDevicePresenter writes after a successful bind.
 */
package com.tuya.smart.activator.ui.kit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;
import com.tuya.smart.activator.ui.kit.utils.NetUtil;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;

/**
 * 自己写一个Wifireciver
 */
public class WifiReceiver extends BroadcastReceiver {
    private String TAG = "WifiReceiver";

    /**
     * Optional listener; each callback is skipped while this is null.
     */
    private OnReceiveBroadcastListener mListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.getAction()) {
            // A missing extra gives 0, which equals WIFI_STATE_DISABLING, so that case handles it.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    L.d(TAG, "wifi enabled====");
                    // Enabled and connected tells the listener it is connected and posts 2 or 3.
                    // Enabled but not connected tells the listener it is enabled and posts 1.
                    if (NetUtil.isWifiConnected(context)) {

                        if (mListener != null) {
                            mListener.onWifiConnected();
                        }
                        int mState;
                        String wifiName = Wifi.INSTANCE.getCurrentSsid();
                        // The auto-scan password key is checked first, and the bind-time key is
                        // tried only if that result is empty. If both are empty the state is 3.
                        String result = TYSecurityPreferenceGlobalUtil.getString("TY_AUTOSCAN_WIFI_PASSWD" + wifiName);
                        if (TextUtils.isEmpty(result)) {
                            result = TYSecurityPreferenceGlobalUtil.getString("TY_WIFI_PASSWD" + wifiName);
                        }
                        if (!TextUtils.isEmpty(result)) {
                            mState = 2;
                        } else {
                            mState = 3;
                        }
                        if (model != null) {
                            model.getWifiState().postValue(mState);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onWifiEnabled();
                        }
                        if (model != null) {
                            model.getWifiState().postValue(1);
                        }
                    }
                    break;
                // Disabling and enabling only notify the listener; the view model's state is not
                // changed.
                case WifiManager.WIFI_STATE_DISABLING:
                    L.d(TAG, "wifi disabling");
                    if (mListener != null) {
                        mListener.onWifiDisabling();
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    L.d(TAG, "wifi disabled");
                    if (mListener != null) {
                        mListener.onWifiDisabled();
                    }
                    // Only the fully disabled state posts 0.
                    if (model != null) {
                        model.getWifiState().postValue(0);
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    L.d(TAG, "wifi enabling");
                    if (mListener != null) {
                        mListener.onWifiEnabling();
                    }
                    break;
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.getAction()) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A disconnect notifies only the listener, so the view model keeps its last Wi-Fi
            // state.
            if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                L.d(TAG, "wifi disconnected");
                if (mListener != null) {
                    mListener.onWifiDisConnected();
                }
            } else if (NetworkInfo.State.CONNECTED == info.getState()) {
                L.d(TAG, "wifi connected===");

                // Same password lookup and 2-or-3 result as the enabled-and-connected case. Here
                // the listener is notified after the value is worked out rather than before.
                int mState;
                String wifiName = Wifi.INSTANCE.getCurrentSsid();
                String result = TYSecurityPreferenceGlobalUtil.getString("TY_AUTOSCAN_WIFI_PASSWD" + wifiName);
                if (TextUtils.isEmpty(result)) {
                    result = TYSecurityPreferenceGlobalUtil.getString("TY_WIFI_PASSWD" + wifiName);
                }

                if (!TextUtils.isEmpty(result)) {
                    mState = 2;
                } else {
                    mState = 3;
                }
                if (mListener != null) {
                    mListener.onWifiConnected();
                }
                if (model != null) {
                    model.getWifiState().postValue(mState);
                }

            }
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION == intent.getAction()) {
            SupplicantState newState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            L.d(TAG, "netNewState: $netNewState");
            // Needs both a new state in the intent and a listener; otherwise nothing is passed on.
            if (newState != null && mListener != null) {
                mListener.onWifiEnterNewState(newState);
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent.getAction()) {
            // Runs only on releases above Marshmallow, and only when the intent reports updated
            // results. A missing extra counts as false.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                boolean updated = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                if (updated) {
                    if (mListener != null) {
                        mListener.onWifiScanResult();
                    }
                }
            }
        }
    }

    public void setOnReceiveBroadcastListener(OnReceiveBroadcastListener listener) {
        mListener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to
     * setOnReceiveBroadcastListener.
     */
    interface OnReceiveBroadcastListener {
        void onWifiEnabling();

        void onWifiEnabled();

        void onWifiDisabling();

        void onWifiDisabled();

        void onWifiConnected();

        void onWifiDisConnected();

        void onWifiEnterNewState(SupplicantState state);

        void onWifiScanResult();
    }

    /**
     * Package-private view model that receives the posted Wi-Fi states; it is set through setModel
     * and may stay null.
     */
    AutoScanViewModel model;

    public void setModel(AutoScanViewModel model) {
        this.model = model;
    }
}
