/*
 * Base class for camera setting entries backed by a device manager. Subclasses supply the id,
 * description and current value. beforeOperate lets a dynamically configured callback intercept an
 * operation. genCommonCallBack turns publish results into Handler messages chosen at construction.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.ipc.panel.api.ITuyaCameraSettingInterceptCallback;
import com.tuya.smart.ipc.panel.api.ITuyaCameraSettingOperateCallback;
import com.tuya.smart.ipc.panel.api.TuyaCameraSettingConfigBean;
import com.tuya.smart.ipc.panelmore.utils.DynamicSettingManagerV2;

public abstract class DpFunc implements ICameraFunc {

    /**
     * A value of -1 means no message is sent. The single-argument constructor leaves both actions
     * at -1.
     */
    protected int pushSuccessAction = -1;
    protected int pushFailAction = -1;
    protected ITuyaMqttCameraDeviceManager mISyteNoCamera;

    public DpFunc(int pushSuccessAction, int pushFailAction, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        this.pushSuccessAction = pushSuccessAction;
        this.pushFailAction = pushFailAction;
        this.mISyteNoCamera = iSyteNoCamera;
    }

    public DpFunc(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        this.mISyteNoCamera = iSyteNoCamera;
    }


    @Override
    public String dynamicTypeName() {
        // Defaults to null. Subclasses override it so beforeOperate can look up their dynamic
        // config entry.
        return null;
    }

    @Override
    public void beforeOperate(ITuyaCameraSettingInterceptCallback callback) {
        // If a config bean with an operate callback exists for this name, that callback receives
        // the intercept callback and onContinue is not called here. Otherwise the operation
        // continues at once.
        TuyaCameraSettingConfigBean bean = DynamicSettingManagerV2.getInstance().isConfig(dynamicTypeName());
        if (bean != null) {
            ITuyaCameraSettingOperateCallback operateCallback = bean.getOperateCallback();
            if (operateCallback != null) {
                operateCallback.onOperate(callback);
                return;
            }
        }
        callback.onContinue();
    }

    /**
     * The returned callback posts pushSuccessAction or pushFailAction as an empty message to the
     * given handler. The fail code and error text are dropped.
     */
    protected IPublishDpsCallback genCommonCallBack(final Handler handler) {
        return new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                if (pushSuccessAction != -1) {
                    handler.sendEmptyMessage(pushSuccessAction);
                }

            }

            @Override
            public void onPublishDpsFail(String code, String error) {
                if (pushFailAction != -1) {
                    handler.sendEmptyMessage(pushFailAction);
                }
            }
        };
    }


    abstract String getDescribe(Context context);

    abstract Object getCurrentValue();


}
