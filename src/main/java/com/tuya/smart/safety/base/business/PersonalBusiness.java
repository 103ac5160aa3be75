/*
 * Groups account cloud calls: the multi-factor setting, listing and unlinking third-party
 * bindings, and the linked-project list. Each call builds ApiParams with an API name and version
 * 1.0, marks it as needing a session, adds its post fields, and hands it to a Business helper that
 * parses the reply and calls the listener.
 */
package com.tuya.smart.safety.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.CloudProjectBean;
import com.tuya.smart.safety.base.bean.ThirdBindInfo;

import java.util.ArrayList;

public class PersonalBusiness extends Business {
    private static final String API_USER_THIRD_BIND_INFO = "tuya.m.user.third.bind.info";
    private static final String API_USER_THIRD_UNBIND = "tuya.m.user.third.unbind";
    private static final String API_CAPP_LIST="tuya.op.user.capp.list";
    private static final String API_SETTING_USER_MFA = "tuya.m.user.mfa.setting";
    public void mfaUserSetting(final ResultListener<Boolean> mResultListener, Integer mfaOn) {
        ApiParams apiParams = new ApiParams(API_SETTING_USER_MFA, "1.0");
        apiParams.setSessionRequire(true);
        // mfaOn is passed through unchanged as the only post field.
        apiParams.putPostData("mfaOn", mfaOn);
        asyncRequestBoolean(apiParams, mResultListener);
    }
    //获取用户绑定的第三方信息
    public void getUserBindInfo(String type,ResultListener<ArrayList<ThirdBindInfo>> resultListener){
        ApiParams apiParams = new ApiParams(API_USER_THIRD_BIND_INFO, "1.0");
        // The listing call sends the key "types" while the unbind call sends "type", so the two
        // keys are not interchangeable.
        apiParams.putPostData("types", type);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdBindInfo.class, resultListener);
    }

    //解绑第三方接口
    public void unBindThirdPartyPlatform(String type, ResultListener<Boolean> resultListener){
        ApiParams apiParams = new ApiParams(API_USER_THIRD_UNBIND, "1.0");
        apiParams.putPostData("type", type);
        apiParams.setSessionRequire(true);
        // Uses the generic asyncRequest with Boolean.class instead of asyncRequestBoolean, so the
        // reply is parsed as a Boolean object.
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    //获取关联项目
    public void requestCappList(ResultListener<ArrayList<CloudProjectBean>> resultListener){
        ApiParams apiParams = new ApiParams(API_CAPP_LIST, "1.0");
        apiParams.setSessionRequire(true);
        // Same API name and parsing as AuthManageBusiness.requestCappList.
        asyncArrayList(apiParams, CloudProjectBean.class, resultListener);
    }

}
