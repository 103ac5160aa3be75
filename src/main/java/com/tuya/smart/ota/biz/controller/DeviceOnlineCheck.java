/*
 * Waits for one device to become locally online and reports the outcome once through an
 * OnlineCheckCallback. checkoutLocalOnline answers at once from the cached device bean when it
 * can. Otherwise it posts a timeout on the main looper and registers a device listener. Whichever
 * fires first calls onResult, which notifies the callback and then calls destroy() to clear the
 * timer, the listener and the callback.
 */
package com.tuya.smart.ota.biz.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.panel.ota.listener.OnlineCheckCallback;
import com.tuya.smart.panel.ota.listener.TuyaDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceOnlineCheck {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnlineCheckCallback checkCallback;
    private String mDevId = null;
    private ITuyaDevice mTuyaDevice = null;

    private DeviceBean getDeviceBean(String devId) {
        ITuyaDevicePlugin service = PluginManager.service(ITuyaDevicePlugin.class);
        if (service == null) {
            return null;
        }
        return service.getDevListCacheManager().getDev(devId);
    }

    private ITuyaDevice getTuyaDevice() {
        ITuyaDevicePlugin service = PluginManager.service(ITuyaDevicePlugin.class);
        if (service == null) {
            return null;
        }
        return service.newDeviceInstance(mDevId);
    }

    /**
     * The timeout is in milliseconds. A missing device bean answers false and an already
     * local-online device answers true, and neither case registers anything.
     */
    public void checkoutLocalOnline(long timeout, String devId, OnlineCheckCallback cb) {
        final DeviceBean deviceBean = getDeviceBean(devId);
        if (deviceBean == null) {
            if (cb != null) {
                cb.onResult(false);
            }
            return;
        }
        if (deviceBean.getIsLocalOnline()) {
            if (cb != null) {
                cb.onResult(true);
            }
            return;
        }
        // add listener...
        mDevId = devId;
        checkCallback = cb;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onResult(false);
            }
        }, timeout);
        mTuyaDevice = getTuyaDevice();
        if (mTuyaDevice != null) {
            mTuyaDevice.registerDevListener(tuyaDevListener);
        }
    }

    /**
     * Because destroy() clears checkCallback, any event arriving after the first result finds no
     * callback and reports nothing.
     */
    private void onResult(boolean val) {
        if (checkCallback != null) {
            checkCallback.onResult(val);
        }
        destroy();
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        // The listener is unregistered only when a device id was stored, which happens only on the
        // waiting path.
        if (!TextUtils.isEmpty(mDevId)) {
            if (mTuyaDevice != null) {
                mTuyaDevice.unRegisterDevListener();
            }
        }
        mDevId = null;
        mTuyaDevice = null;
        checkCallback = null;
    }

    private TuyaDevListener tuyaDevListener = new TuyaDevListener() {
        @Override
        public void onStatusChanged(String devId, boolean online) {
            // An offline status change is ignored; only an online change ends the wait early.
            if (online) {
                onResult(true);
            }
        }
    };
}
