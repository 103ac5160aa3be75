/*
 * Sends the message-center requests: it fetches the message list, checks for new messages, deletes
 * messages and marks them as read. Every call requires a session and reports its result to the
 * listener asynchronously. The list and delete requests use API version 2.0, and the rest use 1.0.
 * Optional id strings are added to the request only when they are non-null and non-empty.
 */
package com.tuya.smart.message.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.message.base.bean.MessageHasNew;
import com.tuya.smart.sdk.bean.message.MessageBean;

import java.util.ArrayList;

public class PersonalBusiness extends Business {

    private static final String API_COMMON_CONFIG = "tuya.m.app.build.common.get";

    private static final String API_MESSAGE_LIST = "tuya.m.msg.list";
    private static final String API_MESSAGE_NEW = "tuya.m.msg.new";
    private static final String API_MESSAGE_USER_NEW = "tuya.m.user.msg.new";

    private static final String API_MESSAGE_DELETE = "tuya.m.msg.remove";
    private static final String API_MESSAGE_HAS_READ = "tuya.m.msg.read.batch";
    private static final String API_MESSAGE_HAS_READ_ALL = "tuya.m.msg.read.all";

    private static final String API_SETTING_USER_MFA = "tuya.m.user.mfa.setting";

    public void requestMessageList(final ResultListener<ArrayList<MessageBean>> resultListener) {
        // Uses API version 2.0; each list element is parsed into a MessageBean.
        ApiParams apiParams =  new ApiParams(API_MESSAGE_LIST, "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, MessageBean.class, resultListener);
    }

    public void requestMessageNew(final ResultListener<MessageHasNew> resultListener) {
        ApiParams apiParams =  new ApiParams(API_MESSAGE_NEW, "1.0");
        apiParams.setSessionRequire(true);
        // The reply is parsed into a MessageHasNew bean, while requestMessageUserNew returns only
        // a boolean.
        asyncRequest(apiParams, MessageHasNew.class, resultListener);
    }

    public void requestMessageUserNew(final ResultListener<Boolean> resultListener) {
        ApiParams apiParams =  new ApiParams(API_MESSAGE_USER_NEW, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, resultListener);
    }

    /**
     * msgType is always sent. ids and msgSrcIds are each left out when null or empty, so passing
     * neither sends only the type.
     */
    public void deleteMessageList(int msgType, String ids, String msgSrcIds, final ResultListener<Boolean> resultListener) {
        ApiParams apiParams =  new ApiParams(API_MESSAGE_DELETE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", msgType);
        if (ids != null && !ids.isEmpty()) {
            apiParams.putPostData("ids", ids);
        }
        if (msgSrcIds != null && !msgSrcIds.isEmpty()) {
            apiParams.putPostData("msgSrcIds", msgSrcIds);
        }
        asyncRequestBoolean(apiParams, resultListener);
    }

    /**
     * The source ids are sent under the key "ids", not "msgSrcIds". If the string is null or
     * empty, only msgType is sent.
     */
    public void hasReadMessageList(int msgType, String msgSrcIds, final ResultListener<Boolean> resultListener) {
        ApiParams apiParams =  new ApiParams(API_MESSAGE_HAS_READ, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", msgType);
        if (msgSrcIds != null && !msgSrcIds.isEmpty()) {
            apiParams.putPostData("ids", msgSrcIds);
        }
        asyncRequestBoolean(apiParams, resultListener);
    }

    /**
     * Sends only msgType, for a request that covers every message of that type rather than a list
     * of ids.
     */
    public void hasReadAllMessage(int msgType, final ResultListener<Boolean> resultListener) {
        ApiParams apiParams =  new ApiParams(API_MESSAGE_HAS_READ_ALL, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("msgType", msgType);
        asyncRequestBoolean(apiParams, resultListener);
    }


}
