package com.tuya.smart.social.auth.manager.api.alexa;

import android.app.Activity;

/**
 * Alexa account linking operations for Amazon login.
 */
public interface ITuyaAmazonLogin {

    /**
     * alexa绑定
     *
     * @param activity
     * @param redirectUrl
     * @param amazonScriptUrl
     */
    void alexaBind(Activity activity, String redirectUrl, String amazonScriptUrl);

    /**
     * alexa绑定
     *
     * @param activity
     * @param redirectUrl
     * @param amazonScriptUrl
     * @param sysStencil
     */
    void alexaBind(Activity activity, String redirectUrl, String amazonScriptUrl, String sysStencil);

    /**
     * 查询是否支持alexa flip，结果通过回调返回
     *
     * @param activity
     * @param tuyaAlexaSupport
     */
    void supportAlexaFlip(Activity activity, ITuyaAlexaSupport tuyaAlexaSupport);

    /**
     * 检查alexa skill提示
     *
     * @param activity
     * @param preSkillVersion
     */
    void checkSkillTips(Activity activity, long preSkillVersion);
}
