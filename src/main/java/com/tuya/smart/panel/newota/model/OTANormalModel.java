/*
 * Cloud and wifi OTA model for a single device. It caches the device bean at construction.
 * startOTA either reports status 10 with a network-error Result when the device is offline, or
 * starts the upgrade and reports status 0. Once initListener registers it, it receives use-case
 * status events and forwards them to mModel on the UI thread. It also wraps progress queries,
 * auto-upgrade get and switch, wakeup cancellation, and an MQTT election request for sub-devices.
 * onDestroy clears mModel, so events that arrive later are dropped.
 */
package com.tuya.smart.panel.newota.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.ota.R;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.panel.newota.business.OtaMqttBusiness;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.panel.ota.bean.OTAProgressBean;
import com.tuya.smart.panel.ota.listener.IOtaStatusListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class OTANormalModel extends OTABaseModel implements IOtaStatusListener {

    public OTANormalModel(Context ctx, SafeHandler handler, String devId, IOTAView.IOTAControlModel model) {
        super(ctx, handler, devId, model);
        init();
    }

    public OTANormalModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, handler, devId);
        init();
    }

    public OTANormalModel(Context ctx, String devId) {
        super(ctx, devId);
        init();
    }

    private static final String TAG = "OTANormalModel";

    /**
     * This is a snapshot taken in init(). The network and dual-mode checks read it as is, so a
     * device that comes online later still counts as offline unless init() runs again.
     */
    DeviceBean deviceBean;

    /**
     * A null bean is only logged. The model is still built, but every startOTA will then take the
     * offline branch.
     */
    public void init() {
        deviceBean = getDeviceBean(mDevId);
        if (deviceBean == null) {
            L.d(TAG, "devicebean == null");
            return;
        }
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin == null) return null;
        return devicePlugin.getDevListCacheManager().getDev(devId);
    }

    /**
     * Status events reach this model only after this call, and no constructor makes it.
     */
    @Override
    public void initListener() {
        if (mOtaUseCase != null) {
            mOtaUseCase.setOtaStatusListener(this);
        }
    }

    /**
     * Swaps the callback target. This lets models built without a control model get one later.
     */
    public void setListener(IOTAView.IOTAControlModel model) {
        mModel = model;
    }

    /**
     * query ota info list
     */
    @Override
    public void checkOTAInfo(final IUpdateInfoParse iUpdateInfoParse) {
        if (mOtaUseCase != null) {
            mOtaUseCase.getUpgradeInfo(new ITuyaDataCallback<List<UpgradeInfoBean>>() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> result) {
                    if (iUpdateInfoParse != null) {
                        iUpdateInfoParse.onReceivedInfo(result);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (iUpdateInfoParse != null) {
                        iUpdateInfoParse.onError(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * start ota
     */
    @Override
    public void startOTA() {
        // Offline branch: reports status 10 with type -1. The Result message depends on the device
        // kind, and the upgrade is not started.
        if (!checkDevNetwok()) {
            if (mModel != null) {
                // For example, a Bluetooth device whose product has wifi gets the dual-mode error
                // text. Any other device gets the plain network error.
                if (isWifiBleDevice()) {
                    mModel.onStatusChanged(10, -1, mDevId, new Result(null, mContext.getString(R.string.dualmode_equipment_network_error)));
                } else {
                    mModel.onStatusChanged(10, -1, mDevId, new Result(null, mContext.getString(R.string.equipment_network_error)));
                }
            }
            return;
        }

        // If no use case exists, this returns without reporting any status.
        if (mOtaUseCase == null) return;
        mOtaUseCase.startUpgrade();
        if (mModel != null) {
            // Status 0 is reported as soon as the request is issued, not after the device confirms
            // it.
            mModel.onStatusChanged(0, -1, mDevId, null);
        }
    }

    /**
     * check network
     */
    private boolean checkDevNetwok() {
        // True only when the bean exists and the device is online in the cloud.
        return !(deviceBean == null || !deviceBean.isCloudOnline());
    }

    private boolean isWifiBleDevice() {
        // True only when the bean exists, the device is Bluetooth, the product bean exists and the
        // product has wifi. Any null counts as false.
        return !(deviceBean == null || !deviceBean.isBluetooth() || deviceBean.getProductBean() == null || !deviceBean.getProductBean().hasWifi());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOtaUseCase != null) {
            mOtaUseCase.onDestroy();
        }
        // Clearing mModel makes the null checks in onStatusChanged and the election callback drop
        // events that arrive after destruction.
        mHandler = null;
        mModel = null;
    }

    /**
     * query ota progress
     *
     * @param upgradeType upgrade type
     */
    public void queryOTAProgress(int upgradeType, final ITuyaResultCallback<OTAProgressBean> callback) {
        // callback is invoked without a null check, so it must be non-null.
        if (mOtaUseCase != null) {
            mOtaUseCase.queryUpgradeProgress(upgradeType, new ITuyaDataCallback<OTAProgressBean>() {
                @Override
                public void onSuccess(OTAProgressBean result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    callback.onError(errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * query switching state
     *
     * @param callback ITuyaDataCallback
     */
    public void getAutoUpgradeState(final ITuyaDataCallback<Integer> callback) {
        if (mOtaUseCase != null) {
            mOtaUseCase.getAutoUpgradeStatus(new ITuyaDataCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * switching state of automatic upgrade
     */
    public void switchAutoUpgradeState(int result, final IResultCallback callback) {
        // The requested state value is passed through unchanged, and the outcome is relayed only
        // to a non-null callback.
        if (mOtaUseCase != null) {
            mOtaUseCase.switchAutoUpgradeStatus(result, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (callback != null) {
                        callback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * cancel device wakeup
     *
     * @param upgradeType upgrade type
     */
    public void cancelFirmwareUpgrade(int upgradeType) {
        if (mOtaUseCase != null) {
            // The result goes through the inherited result helpers: code 18 on error and code 19
            // on success.
            mOtaUseCase.cancelDeviceWakeup(upgradeType, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(18, code, error);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(19, null);
                }
            });
        }
    }

    @Override
    public void onStatusChanged(final int status, final int type, String devId, final Object obj) {
        L.i(TAG, "ota status received, status: " + status +
                ", type: " + type + ", devId: " + devId + ", obj: " + obj);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mModel) {
                    mModel.onStatusChanged(status, type, mDevId, obj);
                }
            }
        });
    }

    /**
     * Applies only to sub-devices. It returns early when there is no bean or no parent id.
     * Otherwise it asks the parent, by node id, to start the election. Success reports status 0 to
     * mModel, and failure is only logged.
     */
    public void sendElectionOtaNotification() {
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getParentDevId())) {
            return;
        }
        OtaMqttBusiness business = new OtaMqttBusiness();
        business.sendElectionOtaMqttToDevice(deviceBean.getParentDevId(), deviceBean.getNodeId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.w(TAG, "send ota failed, code: " + code + ", msg: " + error);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "start to election and ota");
                if (mModel != null) {
                    mModel.onStatusChanged(0, -1, mDevId, null);
                }
            }
        });
    }
}
