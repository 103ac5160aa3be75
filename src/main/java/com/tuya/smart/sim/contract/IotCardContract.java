/*
 * Pairs a presenter that fetches card data and drives navigation with a view that shows the
 * resulting tips, toasts and errors.
 */
package com.tuya.smart.sim.contract;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sim.api.bean.IotCardInfoBean;
import com.tuya.smart.sim.api.bean.RealNameAuthBean;

/**
 * A device's IoT card: its real-name registration and data recharge.
 */
public interface IotCardContract {

    interface IIotCardPresenter {
        void requestIotCardData(String devId, String iccid, ITuyaDataCallback<IotCardInfoBean> callback);

        void requestValueAddedUrl(String devId);

        void requestRealNameAuthData(String devId, ITuyaDataCallback<RealNameAuthBean> callback);

        /**
         * Takes the ICCID, not the device id used by most of the other presenter calls.
         */
        void queryCertificationResult(String iccid);

        void gotoCertification(String url);

        void backToHome();

        boolean supportDataRecharge(String devId);

        boolean needRealNameCertification(String devId);

        /**
         * Answers synchronously with the device's DeviceBean, unlike the request methods, which
         * answer through callbacks.
         */
        DeviceBean getDeviceInfo(String devId);

        void onDestroy();
    }

    interface IIotCardDataView {
        /**
         * Receives the device id and whether the device is shared, so the tip can differ for
         * shared devices.
         */
        void showRechargeTip(String devId, boolean isShared);

        void showCertificationTip(String url);

        void showToast(String msg);

        /**
         * Receives the raw error code and message of a failed request.
         */
        void showErrorTip(String errorCode, String errorMsg);
    }
}
