/*
 * Wraps the personal-center server calls. Each public method builds an ApiParams from one of the
 * API name constants plus a version string, marks whether a login session is needed, adds any post
 * fields, and hands the params with the caller's listener to one of the inherited Business
 * helpers. The class keeps no state of its own beyond these constants, so the methods can be
 * called in any order. Every method returns void, so results reach the caller only through the
 * listener.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.AvaterBeanResult;
import com.tuya.smart.personal.base.bean.CommonConfigBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.ui.base.bean.ThirdIntegrationBean;
import com.tuya.smart.sdk.bean.message.MessageBean;

import java.util.ArrayList;

/**
 * 个人中心网络请求
 */
public class PersonalBusiness extends Business {

    /**
     * Server API names. Each is paired with a fixed version in the method that uses it: for
     * example, the message list goes out as 2.0 and third-party info as 4.0.
     */
    private static final String API_ICON_LIST = "tuya.m.app.domain.query";
    private static final String API_MESSAGE_LIST = "tuya.m.msg.list";
    private static final String API_MESSAGE_DELETE = "tuya.m.msg.remove";
    private static final String API_MESSAGE_HAS_READ = "tuya.m.msg.read.batch";
    private static final String API_MESSAGE_HAS_READ_ALL = "tuya.m.msg.read.all";
    private static final String API_COMMON_CONFIG = "tuya.m.app.build.common.get";
    private static final String API_THIRD_PARTY_INFO = "tuya.m.app.third.party.info";
    private static final String API_HEALTH_CENTER_HOME = "tuya.m.health.center.home.get";
    private static final String API_SETTING_USER_MFA = "tuya.m.user.mfa.setting";
    private static final String API_MESSAGE_NEW = "tuya.m.msg.new";
    private static final String API_MESSAGE_USER_NEW = "tuya.m.user.msg.new";

    public void requestIconList(final ResultListener<AvaterBeanResult> listener) {
        ApiParams apiParams = new ApiParams(API_ICON_LIST, "2.0");
        // This is the only post field and it is fixed, so every call asks for the same
        // default_avatar set.
        apiParams.putPostData("bizCode", "default_avatar");
        apiParams.setSessionRequire(true);

        asyncRequest(apiParams, AvaterBeanResult.class, listener);
    }

    public void requestMessageList(final ResultListener<ArrayList<MessageBean>> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_LIST, "2.0");
        apiParams.setSessionRequire(true);

        // asyncArrayList parses the response as a list of MessageBean rather than a single object,
        // matching the ArrayList type of the listener.
        asyncArrayList(apiParams, MessageBean.class, listener);
    }

    public void requestMessageNew(ResultListener<MessageHasNew> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_NEW, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MessageHasNew.class, listener);
    }

    public void requestMessageUserNew(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_USER_NEW, "1.0");
        apiParams.setSessionRequire(true);
        // The reply is taken as a plain Boolean, unlike requestMessageNew, which parses a
        // MessageHasNew bean.
        asyncRequestBoolean(apiParams, listener);
    }

    public void deleteMessageList(int type, String ids, String msgSrcIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_DELETE, "2.0");
        apiParams.setSessionRequire(true);
        // msgType is always sent, while both id fields below are optional.
        apiParams.putPostData("msgType", type);
        // Null or empty ids are left out of the request entirely rather than sent as an empty
        // field. If both ids and msgSrcIds are null or empty, only msgType is sent.
        if (!(ids == null || ids.isEmpty())) {
            apiParams.putPostData("ids", ids);
        }
        if (!(msgSrcIds == null || msgSrcIds.isEmpty())) {
            apiParams.putPostData("msgSrcIds", msgSrcIds);
        }
        asyncRequestBoolean(apiParams, listener);
    }

    public void hasReadMessageList(int type, String ids, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_HAS_READ, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", type);
        // Same rule as deleteMessageList: ids is added only when it is non-null and non-empty. The
        // if has no braces, so only the next line depends on it.
        if (!(ids == null || ids.isEmpty()))
            apiParams.putPostData("ids", ids);
        asyncRequestBoolean(apiParams, listener);
    }

    public void hasReadAllMessage(int classify, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_HAS_READ_ALL, "1.0");
        apiParams.setSessionRequire(true);
        // The classify argument is sent under the same msgType key that the other message calls
        // use.
        apiParams.putPostData("msgType", classify);
        asyncRequestBoolean(apiParams, listener);
    }

    public void requestCommonConfig(ResultListener<CommonConfigBean> listener) {
        ApiParams apiParams = new ApiParams(API_COMMON_CONFIG, "1.0");
        // This is the only request in this class that does not require a session.
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, CommonConfigBean.class, listener);
    }

    public void requestThirdIntegration(final ResultListener<ArrayList<ThirdIntegrationBean>> listener) {
        ApiParams apiParams = new ApiParams(API_THIRD_PARTY_INFO, "4.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdIntegrationBean.class, listener);
    }

    public void requestHealthHome(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_HEALTH_CENTER_HOME, "1.0");
        apiParams.setSessionRequire(true);

        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * The listener comes first and the status second, the reverse of the other methods. The status
     * is posted as mfaOn.
     */
    public void mfaUserSetting(ResultListener<Boolean> listener, Integer status) {
        ApiParams apiParams = new ApiParams(API_SETTING_USER_MFA, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("mfaOn", status);

        asyncRequestBoolean(apiParams, listener);
    }

}
