/*
 * Coordinates the IoT card flows. It asks the model for real-name status, card data and the
 * recharge page URL, then either hands the results to a caller's callback or drives the view
 * (tips, toasts) and the router itself. Product configuration decides whether recharge and
 * certification apply to a device. The presenter remembers the last device id and ICCID it saw, so
 * that a QueryCertificationEventModel arriving on the SDK event bus can re-sync certification for
 * that card. It registers on the bus in the constructor, and only onDestroy unregisters it.
 */
package com.tuya.smart.sim.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sim.R;
import com.tuya.smart.sim.api.bean.IotCardInfoBean;
import com.tuya.smart.sim.api.bean.RealNameAuthBean;
import com.tuya.smart.sim.contract.IotCardContract;
import com.tuya.smart.sim.event.IQueryCertificationResultEvent;
import com.tuya.smart.sim.event.QueryCertificationEventModel;
import com.tuya.smart.sim.model.IIotCardModel;
import com.tuya.smart.sim.model.IotCardModel;
import com.tuya.smart.sim.util.ProductConfigUtils;
import com.tuya.smart.sim.view.IotCardDataViewImpl;

/**
 * 物联网卡业务逻辑
 */
public class IotCardPresenter implements IotCardContract.IIotCardPresenter, IQueryCertificationResultEvent {

    private final Context mContext;
    private final IotCardContract.IIotCardDataView mView;
    private final IIotCardModel mModel;
    /**
     * Set on every requestRealNameAuthData call; queryCertificationResult uses it to reload card
     * data after a successful sync.
     */
    private String mDevId = "";
    /**
     * Filled only by a callback-less requestRealNameAuthData that returned a non-empty ICCID;
     * onEvent does nothing while it is empty.
     */
    private String mIccid = "";

    /**
     * Error code that requestRealNameAuthData replaces with a localized ICCID-not-found message.
     */
    public static final String ERROR_CODE_ICCID_NOT_FOUND = "IS_BLANK";
    public static final String TAG = "IotCardPresenter";

    public IotCardPresenter(Context context) {
        mContext = context;
        mView = new IotCardDataViewImpl(context, this);
        mModel = new IotCardModel(context);
        // Registration makes onEvent reachable at once; the instance stays registered until
        // onDestroy.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void requestIotCardData(String devId, String iccid, ITuyaDataCallback<IotCardInfoBean> callback) {
        // Devices without the renewal config flag return here without invoking the callback.
        if(!supportDataRecharge(devId)){
            L.v(TAG, "requestIotCardData, do not support data recharge.");
            return;
        }
        mModel.fetchIotCardInfo(iccid, new ITuyaDataCallback<IotCardInfoBean>() {
            @Override
            public void onSuccess(IotCardInfoBean result) {
                L.i(TAG, "requestIotCardData, result: " + JSONObject.toJSONString(result));
                // With a callback, the caller gets the raw result and no recharge tip is shown.
                if (callback != null) {
                    callback.onSuccess(result);
                    return;
                }
                if (result == null) return;
                // Only a card whose flow has run out triggers the recharge tip, which is told
                // whether the device is shared.
                if (result.isFlowOut()) {
                    mView.showRechargeTip(devId, isSharedDevice(devId));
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

    @Override
    public void requestValueAddedUrl(String devId) {
        String uuid = getUUid(devId);
        long homeId = getCurrentHomeId();

        // Without a device uuid or a current home, no URL is requested; the home id is 0 when the
        // family service is absent.
        if (TextUtils.isEmpty(uuid) || homeId == 0) return;

        mModel.getValueAddedUrl(uuid, homeId, new ITuyaDataCallback<Uri>() {
            @Override
            public void onSuccess(Uri result) {
                if (result == null) {
                    return;
                }
                String finalUrl = result.toString();
                // 若支持数据充值，则在URL上标记流量服务类型
                if (supportDataRecharge(devId)) {
                    // Example: a built Uri ending in &homeId=42 becomes one ending in
                    // &homeId=42&serveType=traffic.
                    finalUrl += "&serveType=traffic";
                }
                L.i(TAG, "requestValueAddedUrl, result: " + finalUrl);
                gotoDataRecharge(finalUrl);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Fetch errors are shown through the view, not routed anywhere.
                mView.showErrorTip(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void requestRealNameAuthData(String devId, ITuyaDataCallback<RealNameAuthBean> callback) {
        // Stored before the request so that a later certification sync can reuse the device id.
        mDevId = devId;
        mModel.getRealNameAuthData(devId, new ITuyaDataCallback<RealNameAuthBean>() {
            @Override
            public void onSuccess(RealNameAuthBean result) {
                L.i(TAG, "requestRealNameAuthData, result: " + JSONObject.toJSONString(result));
                if (callback != null) {
                    callback.onSuccess(result);
                    return;
                }
                if (result == null) {
                    return;
                }
                // Without an ICCID there is nothing to certify or query, so the flow stops
                // silently.
                if (TextUtils.isEmpty(result.getIccid())) {
                    return;
                }
                mIccid = result.getIccid();
                if (result.getAuthVo() == null) {
                    return;
                }
                // The certification tip appears only when the server says auth is needed, the
                // product enables certification and the device is not shared. In every other case,
                // card data is queried with the new ICCID.
                if (result.getAuthVo().isNeedAuth()
                        && needRealNameCertification(devId)
                        && !isSharedDevice(devId)) {
                    // 若该物联网卡需要实名认证时
                    L.i(TAG, "requestRealNameAuthData, need real name auth.");
                    mView.showCertificationTip(result.getAuthVo().getAuthUrl());
                } else {
                    // 否则直接查询流量信息
                    L.i(TAG, "requestRealNameAuthData, do not need real name auth.");
                    requestIotCardData(devId, result.getIccid(), null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                String realMessage = errorMessage;
                // Example: errorCode IS_BLANK swaps the server message for the
                // ty_iot_card_iccid_not_found string before either path reports it.
                if (ERROR_CODE_ICCID_NOT_FOUND.equals(errorCode)) {
                    realMessage = mContext.getString(R.string.ty_iot_card_iccid_not_found);
                }
                if (callback != null) {
                    callback.onError(errorCode, realMessage);
                    return;
                }
                mView.showToast(realMessage);
            }
        });
    }

    @Override
    public void queryCertificationResult(final String iccid) {
        mModel.syncRealNameResult(iccid, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean certificated) {
                // A null result counts as not certified. Success reloads card data for mDevId; any
                // other result shows a failure toast and returns home.
                if (certificated != null && certificated) {
                    mView.showToast(mContext.getString(R.string.ty_auth_success));
                    requestIotCardData(mDevId, iccid, null);
                } else {
                    mView.showToast(mContext.getString(R.string.ty_real_name_auth_failed));
                    backToHome();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.showToast(mContext.getString(R.string.ty_real_name_auth_result_loss));
                // A failed sync is reported as a lost result and also sends the user home.
                backToHome();
            }
        });
    }

    @Override
    public void gotoCertification(String url) {
        L.v(TAG, "gotoCertification.");
        if (mContext == null) return;
        Bundle bundle = new Bundle();
        // The route receives the certification URL under the key Uri, with needTaken set to 0.
        bundle.putString("needTaken", "0");
        bundle.putString("Uri", url);
        UrlRouter.execute(new UrlBuilder(mContext, "real_name_certification").putExtras(bundle));
    }

    @Override
    public void backToHome() {
        L.v(TAG, "backToHome.");
        if (mContext == null) return;
        // 返回首页
        UrlRouter.execute(mContext, "syteNo://home");
    }

    @Override
    public boolean supportDataRecharge(String devId) {
        // True only when the product config value for iot_card_renewal is exactly the string 1; a
        // missing value gives false.
        return TextUtils.equals(ProductConfigUtils.obtainProductConfig(devId, "iot_card_renewal"), "1");
    }

    @Override
    public boolean needRealNameCertification(String devId) {
        // Same rule as supportDataRecharge, read from the real_name_certification key.
        return TextUtils.equals(ProductConfigUtils.obtainProductConfig(devId, "real_name_certification"), "1");
    }

    private void gotoDataRecharge(String valueAddedUrl) {
        L.v(TAG, "gotoDataRecharge.");
        Bundle bundle = new Bundle();
        bundle.putString("Uri", valueAddedUrl);
        // Opens the built URL through the tuyaweb route, passed as the Uri extra.
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext,
                "tuyaweb", bundle);
        UrlRouter.execute(urlBuilder);
    }

    private boolean isSharedDevice(String devId) {
        // An unknown device counts as not shared.
        if (getDeviceInfo(devId) == null) return false;
        return getDeviceInfo(devId).getIsShare();
    }

    @Override
    public DeviceBean getDeviceInfo(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    private String getUUid(String devId) {
        if (getDeviceInfo(devId) != null) {
            return getDeviceInfo(devId).getUuid();
        }
        // A null here makes requestValueAddedUrl skip the request.
        return null;
    }

    private long getCurrentHomeId() {
        AbsFamilyService mAbsFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (mAbsFamilyService != null) {
            return mAbsFamilyService.getCurrentHomeId();
        }
        // 0 is the no-home marker that requestValueAddedUrl checks.
        return 0L;
    }


    @Override
    public void onEvent(QueryCertificationEventModel event) {
        L.i(TAG, "onEvent, QueryCertificationEventModel received: " + mIccid);
        // Nothing is synced unless an ICCID was stored earlier.
        if (TextUtils.isEmpty(mIccid) || mContext == null) {
            return;
        }
        queryCertificationResult(mIccid);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

}
