/*
 * Builds a camera activator from the Wi-Fi name, password and token, asks it to produce a QR code
 * payload, and relays the outcome to the caller's IDataCallBack: the payload string on success, or
 * the code and message on error.
 */
package com.tuya.smart.activator.ui.body.ui.contract.model;

import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit;
import com.tuya.smart.activator.relation.api.callback.IDataCallBack;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class CameraQRCodeModel implements ICameraQRCodeModel {


    @Override
    public void createQRCodeUrl(String mSsid, String mPass, String mToken, final IDataCallBack callBack) {

        // The activator lives only in this local variable, so the callback is the only way results
        // come back; the device-activated event is not forwarded.
        ITuyaCameraDevActivator mTuyaActivator = TyActivatorDeviceCoreKit.INSTANCE.getActivatorInstance().newCameraDevActivator(
                new TuyaCameraActivatorBuilder()
                        .setSsid(mSsid)
                        .setPassword(mPass)
                        .setToken(mToken)
                        .setListener(new ITuyaSmartCameraActivatorListener() {
                            @Override
                            public void onQRCodeSuccess(String qrcodeUrl) {
                                callBack.onSuccess(qrcodeUrl);
                            }

                            @Override
                            public void onError(String code, String error) {
                                callBack.onError(code, error);

                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {

                            }
                        }));

        // Starts generation; the result arrives later through onQRCodeSuccess or onError above.
        mTuyaActivator.createQRCode();


    }
}
