/*
 * Model layer that wraps IotCardBusiness requests and converts their listener results into
 * ITuyaDataCallback calls. Each method forwards the parsed bean on success and the response's
 * error code and message on failure, and does nothing when the callback is null. getValueAddedUrl
 * also turns the returned domain list into a launch Uri. One business instance is created per
 * model and released in onDestroy.
 */
package com.tuya.smart.sim.model;

import android.content.Context;
import android.net.Uri;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sim.api.bean.IotCardInfoBean;
import com.tuya.smart.sim.api.bean.RealNameAuthBean;
import com.tuya.smart.sim.api.bean.ValueAddedUrlBean;
import com.tuya.smart.sim.business.IotCardBusiness;

import java.util.ArrayList;
import java.util.Locale;

public class IotCardModel extends BaseModel implements IIotCardModel {

    /**
     * Created once in the constructor and torn down in onDestroy.
     */
    private final IotCardBusiness mBusiness;

    public IotCardModel(Context context) {
        super(context);
        mBusiness = new IotCardBusiness();
    }

    @Override
    public void onDestroy() {
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }

    @Override
    public void syncRealNameResult(String iccid, ITuyaDataCallback<Boolean> callback) {
        mBusiness.syncRealNameState(iccid, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Failures report the BusinessResponse error code and message; the parsed value
                // and the extra string argument are ignored.
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    // aBoolean may be null; it is passed through unchanged, and the presenter
                    // treats null as not certified.
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    @Override
    public void fetchIotCardInfo(String iccid, ITuyaDataCallback<IotCardInfoBean> callback) {
        mBusiness.fetchIotCardInfo(iccid, new Business.ResultListener<IotCardInfoBean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, IotCardInfoBean iotCardInfoBean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, IotCardInfoBean iotCardInfoBean, String s) {
                if (callback != null) {
                    callback.onSuccess(iotCardInfoBean);
                }
            }
        });
    }


    @Override
    public void getRealNameAuthData(String devId, ITuyaDataCallback<RealNameAuthBean> callback) {
        mBusiness.fetchRealNameAuthData(devId, new Business.ResultListener<RealNameAuthBean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, RealNameAuthBean realNameAuthBean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RealNameAuthBean realNameAuthBean, String s) {
                if (callback != null) {
                    callback.onSuccess(realNameAuthBean);
                }
            }
        });
    }

    /**
     * The uuid fills both instanceId and deviceId; homeId and the default locale's language
     * complete the query string.
     */
    @Override
    public void getValueAddedUrl(String uuid, long homeId, ITuyaDataCallback<Uri> callback) {

        mBusiness.getValueAddedUrl(new Business.ResultListener<ArrayList<ValueAddedUrlBean>>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ValueAddedUrlBean> valueAddedUrlBeans, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ValueAddedUrlBean> valueAddedUrlBeans, String s) {
                // The Uri is built only when a callback will receive it.
                if (callback != null) {
                    String ipcUrl = "";

                    for (ValueAddedUrlBean cloudUrlBean : valueAddedUrlBeans) {
                        if ("ipc".equals(cloudUrlBean.getKey())) {
                            ipcUrl = "https://" + cloudUrlBean.getAppDomain();
                        }
                    }
                    // Example: uuid abc, an English locale and homeId 42 give
                    // ?instanceId=abc&deviceId=abc&lang=en&homeId=42 appended after the domain.
                    String params = "?instanceId=" + uuid +
                            "&deviceId=" + uuid +
                            "&lang=" + Locale.getDefault().getLanguage() +
                            "&homeId=" + homeId;
                    // Uri.parse does not validate its input, so the string is handed on exactly as
                    // built.
                    callback.onSuccess(Uri.parse(ipcUrl + params));
                }
            }
        });
    }
}
