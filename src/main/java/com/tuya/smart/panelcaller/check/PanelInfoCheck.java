/*
 * Makes sure the product schema and panel info are loaded before the device moves on to the next
 * handler. When the schema is null, the product's extended properties are requested and the
 * returned device is passed on. Otherwise, panel info already held in memory lets the chain
 * continue at once. A local copy with no network also skips the request. In all other cases panel
 * info is requested. A loading view covers the request and is hidden in every callback. After a
 * successful request the device continues with the cached product bean. After an error it
 * continues only if a local copy existed; otherwise an error tip is shown.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.model.PanelCallerDeviceInfoModel;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductPanelInfoBean;
import com.tuya.smart.uispecs.component.ProgressUtils;

/**
 * 打开面板前确保已获取产品 schema 及面板信息
 */

public class PanelInfoCheck extends BaseClickDeal<DeviceBean> {

    private Activity mActivity;
    /**
     * Holds the bean from onDeal so the async callbacks pass on the same device.
     */
    private DeviceBean deviceBean;
    /**
     * Created in the constructor with the activity and used only for the schema request.
     */
    private PanelCallerDeviceInfoModel panelCallerDeviceInfoModel;

    public PanelInfoCheck(Activity activity) {
        this.mActivity = activity;
        panelCallerDeviceInfoModel = new PanelCallerDeviceInfoModel(mActivity);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public int onDeal(final DeviceBean bean) {
        // A missing bean or product bean stops the open with DEAL_OPEN_ERROR.
        if (bean == null || bean.getProductBean() == null)
            return DEAL_OPEN_ERROR;
        deviceBean = bean;
        ITuyaDevicePlugin tuyaDevice = PluginManager.service(ITuyaDevicePlugin.class);

        //schema 为 null 时，需要单独请求产品扩展属性
        if (bean.getProductBean() != null && deviceBean.getProductBean().getsSchema() == null) {
            L.d("PanelInfoCheck", "deviceBean.getProductBean().getsSchema():" + deviceBean.getProductBean().getsSchema());
            ProgressUtils.showLoadingViewFullPage(mActivity);
            panelCallerDeviceInfoModel.getProductExpandProperties(deviceBean, new ITuyaDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean result) {
                    ProgressUtils.hideLoadingViewFullPage();
                    // A null result hides the loading view but never calls the next handler.
                    if (result != null && getNextDeal() != null) {
                        getNextDeal().deal(result);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ProgressUtils.hideLoadingViewFullPage();
                    NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMessage);
                }
            });
            // The callback continues the chain itself, so no result is given back here.
            return DEAL_WAITING_FOR;
        } else {
            // Panel info already in memory needs no request.
            if (tuyaDevice.getSyteNoDeviceInstance().getDeviceProductPanelInfoBean(bean.getProductId()) != null) {
                return DEAL_WAITING_NEXT;
            }
            boolean isHasLocalCache = false;
            ProductPanelInfoBean productPanelInfoBean = tuyaDevice.getSyteNoDeviceInstance().getDeviceProductPanelInfoBeanLocal(deviceBean.getProductId());
            if (productPanelInfoBean != null) {
                isHasLocalCache = true;
            }
            boolean isNetWorkAvailable = NetworkUtil.networkAvailable(mActivity);
            //网络不佳，有缓存，那么直接跳过不取值
            if (!isNetWorkAvailable && isHasLocalCache) {
                return DEAL_WAITING_NEXT;
            }
            // Without network the request is still sent, but no loading view is shown.
            if (isNetWorkAvailable) {
                ProgressUtils.showLoadingViewFullPage(mActivity);
            }

            final boolean finalHasLocalCache = isHasLocalCache;
            tuyaDevice.getSyteNoDeviceInstance().getProductPanelInfoBean(bean.getProductId(), new ITuyaDataCallback<ProductPanelInfoBean>() {
                @Override
                public void onSuccess(ProductPanelInfoBean result) {
                    ProgressUtils.hideLoadingViewFullPage();
                    if (result != null) {
                        L.d("TAG", "getDevicePanelInfoBean：" + result.toString());
                        // The device takes the product bean from the core cache, so the next
                        // handler sees that bean's UiInfo.
                        ProductBean productBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(deviceBean.getProductId());
                        L.d("TAG", "getDevicePanelInfoBean productBean getUiInfo：" + productBean.getUiInfo());
                        deviceBean.setProductBean(productBean);
                    }
                    // A null result still passes the device on, with its existing product bean.
                    if (getNextDeal() != null) {
                        getNextDeal().deal(deviceBean);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ProgressUtils.hideLoadingViewFullPage();
                    // finalHasLocalCache captures the check made before the request, so an error
                    // can fall back to the local copy.
                    if (finalHasLocalCache) {
                        if (getNextDeal() != null) {
                            getNextDeal().deal(deviceBean);
                        }
                    } else {
                        NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMessage);
                    }

                }
            });
        }

        return DEAL_WAITING_FOR;
    }
}
