/*
 * Implements the IoT card plugin interface by delegating every call to one presenter it creates
 * from the given context. Calls made without a callback let the presenter drive the UI itself.
 * Calls made with a callback hand the results back to the caller instead. onDestroy releases the
 * presenter.
 */
package com.tuya.smart.sim.logic;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sim.api.bean.IotCardInfoBean;
import com.tuya.smart.sim.api.bean.RealNameAuthBean;
import com.tuya.smart.sim.api.listener.IAuthorizationResultCallback;
import com.tuya.smart.sim.api.plugin.IIotCardLogic;
import com.tuya.smart.sim.contract.IotCardContract;
import com.tuya.smart.sim.presenter.IotCardPresenter;

/**
 * 物联网卡相关功能实现类
 */
public class IotCardLogic implements IIotCardLogic {
    private final IotCardContract.IIotCardPresenter mPresenter;

    public IotCardLogic(Context mContext) {
        mPresenter = new IotCardPresenter(mContext);
    }


    @Override
    public void checkIotCardState(String devId) {
        // A null callback makes the presenter either show the certification tip or go on to query
        // card data by itself.
        mPresenter.requestRealNameAuthData(devId, null);
    }

    @Override
    public boolean needCertification(String devId) {
        return mPresenter.needRealNameCertification(devId);
    }

    @Override
    public boolean supportDataRecharge(String devId) {
        return mPresenter.supportDataRecharge(devId);
    }

    @Override
    public void navigateToValueAddedUrl(String devId) {
        mPresenter.requestValueAddedUrl(devId);
    }

    @Override
    public void checkCardDataRecharge(String devId, String iccid, ITuyaDataCallback<IotCardInfoBean> callback) {
        mPresenter.requestIotCardData(devId, iccid, callback);
    }

    @Override
    public void checkRealNameAuthStatus(String devId, IAuthorizationResultCallback callback) {
        if (callback == null) {
            mPresenter.requestRealNameAuthData(devId, null);
        } else {
            // Adapts the caller's authorization callback to the presenter's data callback. With a
            // callback present, the presenter skips its own UI handling and does not store the
            // ICCID.
            mPresenter.requestRealNameAuthData(devId, new ITuyaDataCallback<RealNameAuthBean>() {
                @Override
                public void onSuccess(RealNameAuthBean realNameAuthBean) {
                    callback.onSuccess(realNameAuthBean);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    callback.onError(errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
    }
}
