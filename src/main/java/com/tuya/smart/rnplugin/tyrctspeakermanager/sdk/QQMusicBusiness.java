/*
 * Issues three session-bound backend requests for the speech-service QQ token: fetching a token,
 * binding a QQ account's credentials, and unbinding. Each builds ApiParams from an API name and
 * version, attaches post data, requires a session, and passes the response, parsed as AuthToken or
 * Boolean, to the caller's listener through asyncRequest. All three send the same type value.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean.AuthToken;

/**
 * 后台绑定and解绑接口
 */
public class QQMusicBusiness extends Business {
    /**
     * Type value sent with every request in this class.
     */
    private static final int  DINGDANG_TYPE = 1;

    /**
     * 获取qq音乐的token
     */
    public void getQQToken(ResultListener<AuthToken> resultListener){
        ApiParams apiParams = new ApiParams("tuya.ai.speech.token.getToken","1.0");
        apiParams.putPostData("type",DINGDANG_TYPE);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AuthToken.class, resultListener);
    }

    /**
     * 绑定
     */
    public void requestBindQQ(String openId, String accessToken, Long expiresIn, Long time, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.ai.speech.token.binding","1.0");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("openId",openId);
        jsonObject.put("accessToken",accessToken);
        jsonObject.put("type",DINGDANG_TYPE);
        jsonObject.put("expiresIn",expiresIn);
        jsonObject.put("time",time);
        // The binding fields travel as a single JSON string under parameterJson rather than as
        // separate post fields.
        apiParams.putPostData("parameterJson",jsonObject.toJSONString());
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * 解绑
     */
    public void unbindQQ(ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.ai.speech.token.unbinding","1.0");
        apiParams.putPostData("type",DINGDANG_TYPE);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }
}
