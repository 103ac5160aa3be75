package com.tuya.smart.social.auth.manager.api.alexa;

import com.tuya.smart.social.auth.manager.api.bean.AlexaBindResultBean;

/**
 * @description: alexa flip支持结果回调
 */
public interface ITuyaAlexaSupport {

    /**
     * 支持alexa时的回调
     *
     * @param alexaBindResultBean
     */
    void onSuccess(AlexaBindResultBean alexaBindResultBean);

    /**
     * 不支持alexa or 请求错误
     *
     * @param errorCode
     * @param errorMessage
     */
    void onFailure(String errorCode, String errorMessage);
}
