/*
 * Starts device binding from a scanned QR code string in one of three modes (GPRS, NB, Bluetooth
 * QR), using a new activation manager on each call, and maps the terminal listener results onto
 * IDeviceScanView. Loading is shown first and hidden on success, error or limit. On success the
 * device is registered with BindDeviceManager and the success view is shown. The three bind
 * methods differ only in mode and error handling: GPRS errors become a toast, while NB and
 * Bluetooth errors open the failure view. startScan opens the "scan" route with the caller's
 * source tag.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.activator.ui.body.ui.contract.view.IDeviceScanView;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

public class DeviceMobileScanConfigPresenter extends BasePresenter {
    /**
     * Shared by all three bind modes and passed unchanged to setTimeOut; no unit conversion
     * happens here.
     */
    private static final long TIME_OUT = 120L;
    private Context mContext;
    private IDeviceScanView mView;

    public DeviceMobileScanConfigPresenter(Context context, IDeviceScanView iDeviceScanView) {
        mContext = context;
        mView = iDeviceScanView;
    }

    /**
     * 2G扫码绑定设备
     */
    public void bindGprsDevice(String qrCodeStr) {
        // Loading is shown before starting and hidden in the success, error and limited
        // callbacks.
        mView.showLoading();
        // A new manager is created for each call and is not stored in the presenter.
        TyDeviceActivator.INSTANCE.newTyActiveManager()
                .startActive(
                        new TyDeviceActiveBuilder()
                                .setContext(mContext)
                                .setTimeOut(TIME_OUT)
                                .setUuid(qrCodeStr)
                                .setActiveModel(TyDeviceActiveModeEnum.GPRS)
                                .setListener(new ITyDeviceActiveListener() {
                                    // Discovery and bind-progress events are ignored; only the
                                    // success, error and limited callbacks change the view.
                                    @Override
                                    public void onFind(String s) {
                                    }

                                    @Override
                                    public void onBind(String s) {

                                    }

                                    @Override
                                    public void onActiveSuccess(DeviceBean deviceBean) {
                                        mView.hideLoading();
                                        // The device is handed to BindDeviceManager before the
                                        // success view is shown.
                                        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                                        showSuccessPage();
                                    }

                                    @Override
                                    public void onActiveError(TyDeviceActiveErrorBean tyDeviceActiveErrorBean) {
                                        mView.hideLoading();
                                        // An error with an empty or null message only hides the
                                        // loading; a non-empty message is toasted rather than
                                        // shown in the failure view.
                                        if (!TextUtils.isEmpty(tyDeviceActiveErrorBean.getErrMsg())) {
                                            ToastUtil.showToast(mContext, tyDeviceActiveErrorBean.getErrMsg());
                                        }
                                    }

                                    @Override
                                    public void onActiveLimited(TyDeviceActiveLimitBean tyDeviceActiveLimitBean) {
                                        mView.hideLoading();
                                        // A limit result always goes to the failure view, even
                                        // when its message is empty.
                                        showBindFailureView(tyDeviceActiveLimitBean.getErrorMsg());
                                    }
                                }));
    }


    /**
     * NBIoT扫码绑定设备
     */
    public void bindNboitDevice(String qrCodeStr) {
        // Same flow as the GPRS binding, except for the NB mode and how errors are shown.
        mView.showLoading();
        TyDeviceActivator.INSTANCE.newTyActiveManager()
                .startActive(
                        new TyDeviceActiveBuilder()
                                .setContext(mContext)
                                .setTimeOut(TIME_OUT)
                                .setUuid(qrCodeStr)
                                .setActiveModel(TyDeviceActiveModeEnum.NB)
                                .setListener(new ITyDeviceActiveListener() {
                                    @Override
                                    public void onFind(String s) {
                                    }

                                    @Override
                                    public void onBind(String s) {

                                    }

                                    @Override
                                    public void onActiveSuccess(DeviceBean deviceBean) {
                                        mView.hideLoading();
                                        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                                        showSuccessPage();
                                    }

                                    @Override
                                    public void onActiveError(TyDeviceActiveErrorBean tyDeviceActiveErrorBean) {
                                        mView.hideLoading();
                                        // Unlike the GPRS path, a non-empty error message opens
                                        // the failure view; an empty one only hides the loading.
                                        if (!TextUtils.isEmpty(tyDeviceActiveErrorBean.getErrMsg())) {
                                            showBindFailureView(tyDeviceActiveErrorBean.getErrMsg());
                                        }
                                    }

                                    @Override
                                    public void onActiveLimited(TyDeviceActiveLimitBean tyDeviceActiveLimitBean) {
                                        mView.hideLoading();
                                        showBindFailureView(tyDeviceActiveLimitBean.getErrorMsg());
                                    }
                                }));
    }

    /**
     * 蓝牙二维码绑定设备
     */
    public void bindBTQRCodeDevice(String qrCodeStr) {
        // Bluetooth QR mode; the listener behaves exactly like the NB one.
        mView.showLoading();
        TyDeviceActivator.INSTANCE.newTyActiveManager()
                .startActive(
                        new TyDeviceActiveBuilder()
                                .setContext(mContext)
                                .setTimeOut(TIME_OUT)
                                .setUuid(qrCodeStr)
                                .setActiveModel(TyDeviceActiveModeEnum.BT_QRCODE)
                                .setListener(new ITyDeviceActiveListener() {
                                    @Override
                                    public void onFind(String s) {
                                    }

                                    @Override
                                    public void onBind(String s) {

                                    }

                                    @Override
                                    public void onActiveSuccess(DeviceBean deviceBean) {
                                        mView.hideLoading();
                                        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                                        showSuccessPage();
                                    }

                                    @Override
                                    public void onActiveError(TyDeviceActiveErrorBean tyDeviceActiveErrorBean) {
                                        mView.hideLoading();
                                        // The failure view is opened only when the error carries a
                                        // non-empty message.
                                        if (!TextUtils.isEmpty(tyDeviceActiveErrorBean.getErrMsg())) {
                                            showBindFailureView(tyDeviceActiveErrorBean.getErrMsg());
                                        }
                                    }

                                    @Override
                                    public void onActiveLimited(TyDeviceActiveLimitBean tyDeviceActiveLimitBean) {
                                        mView.hideLoading();
                                        // As in the other modes, a limit result reaches the
                                        // failure view regardless of its message.
                                        showBindFailureView(tyDeviceActiveLimitBean.getErrorMsg());
                                    }
                                }));
    }


    private void showBindFailureView(String errorMsg) {
        mView.showFailureView(errorMsg);
    }

    public void startScan(String from) {
        Bundle bundle = new Bundle();
        // The caller's tag travels to the scan route under the key extra_source_from.
        bundle.putString("extra_source_from", from);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan").putExtras(bundle));
    }

    private void showSuccessPage() {
        mView.showSuccessView();
    }



}
