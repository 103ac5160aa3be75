/*
 * Abstract base for OTA models. It stores the device id, an optional control-model callback and
 * the wifi OTA use case, which is resolved from OtaUseCaseManager during construction. Subclasses
 * supply checkOTAInfo and startOTA. The base offers a wifi-signal query and a device-bean lookup,
 * and releases the use case in onDestroy.
 */
package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.panel.ota.OtaUseCaseManager;
import com.tuya.smart.panel.ota.api.IWifiOtaUseCase;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public abstract class OTABaseModel extends BaseModel {

    protected IWifiOtaUseCase mOtaUseCase;
    protected String mDevId;
    protected IOTAView.IOTAControlModel mModel;

    /**
     * Only this constructor sets mModel. Models built with the other two start with a null mModel
     * until a subclass assigns one.
     */
    public OTABaseModel(Context ctx, SafeHandler handler, String devId, IOTAView.IOTAControlModel model) {
        super(ctx, handler);
        mDevId = devId;
        mModel = model;
        init(mDevId);
    }

    public OTABaseModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, handler);
        mDevId = devId;
        init(mDevId);
    }

    public OTABaseModel(Context ctx, String devId) {
        super(ctx);
        mDevId = devId;
        init(mDevId);
    }

    /**
     * This is called from every constructor, so an override runs before the subclass's own fields
     * are initialized.
     */
    public void init(String mDevId) {
        mOtaUseCase = OtaUseCaseManager.getInstance().getWifiOtaUseCase(mDevId);
    }

    /**
     * Empty hook. Subclasses override it to register status listeners.
     */
    public void initListener() {
    }

    /**
     * check ota info
     */
    public abstract void checkOTAInfo(IUpdateInfoParse iUpdateInfoParse);

    public abstract void startOTA();

    /**
     * query wifi signal
     */
    public void queryWifiSignal(final ITuyaDataCallback<Boolean> callback) {
        // With no use case the callback is never invoked, not even with an error.
        if (mOtaUseCase != null) {
            mOtaUseCase.checkWifiSignal(new ITuyaDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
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
     * get devicebean
     */
    public DeviceBean getDeviceBean(String devId) {
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        // Returns null when the device plugin service is unavailable. Otherwise it returns
        // whatever the cached device list holds for devId.
        if (devicePlugin == null) return null;
        return devicePlugin.getDevListCacheManager().getDev(devId);
    }

    @Override
    public void onDestroy() {
        if (mOtaUseCase != null) {
            mOtaUseCase.onDestroy();
        }
    }
}
