/*
 * Builds the requests for the feedback server API and sends them asynchronously, with one public
 * method per endpoint. Each method creates ApiParams with an API name and version and marks it as
 * needing a session. The message and add calls also ask for location. It then puts the POST fields
 * and hands everything to an inherited async helper, together with the class the reply is parsed
 * into and the caller's ResultListener. The model classes each own an instance and call one method
 * per user action.
 */
package com.tuya.smart.feedback.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.feedback.base.bean.FeedBackJsonInput;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.bean.FeedbackMsgListBean;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;
import com.tuya.smart.feedback.base.bean.FeedbackTypeServerBean;
import com.tuya.smart.feedback.base.bean.SubmitJsonInput;

import java.util.ArrayList;

public class FeedbackBusiness extends Business {

    /**
     * The three public API names below can be matched against the apiName argument that
     * ResultListener callbacks receive.
     */
    private static final String API_GET_FEEDBACK_ADDRESS = "tuya.m.app.domain.query";

    private static final String API_CHECK_IF_NEW_FEEDBACK = "tuya.m.feedback.whether.new";

    private static final String API_CHECK_IF_SUBMITTED = "tuya.m.feedback.whether.unbinding.submitted";

    private static final String API_FEEDBACK_UNREAD_COUNT = "tuya.council.feedback.unread.count";

    private static final String API_CONFIG_FEEDBACK = "tuya.council.feedback.add";

    public static final String API_ADD_FEEDBACK = "s.m.feedback.dialog.add";

    public static final String API_GET_FEEDBACK = "s.m.feedback.dialog.list";

    public static final String API_QUERY_FEEDBACK = "s.m.feedback.reply.query";

    private static final String API_FEED_BACK_TYPE_LIST = "s.m.feedback.typelist";

    private static final String API_FEEDBACK_TALK_LIST = "s.m.feedback.talklist";

    /**
     * Requests the messages of the feedback thread identified by hdId and hdType, at most limit
     * entries. The reply is parsed into a FeedbackMsgListBean, whose list and last time
     * FeedbackListModel stores locally.
     */
    public void getFeedback(int ctime, int limit, String hdId, int hdType, ResultListener<FeedbackMsgListBean> listener) {
        ApiParams apiParams = new ApiParams(API_GET_FEEDBACK, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setLocationRequire(true);
        apiParams.putPostData("ctime", "");
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        asyncRequest(apiParams, FeedbackMsgListBean.class, listener);
    }

    /**
     * Version 1.0 of the add call sends only the text and the thread identifiers, and the reply is
     * parsed as a single message bean.
     */
    public void addFeedback(String content, String hdId, int hdType, ResultListener<FeedbackMsgBean> listener) {
        ApiParams apiParams = new ApiParams(API_ADD_FEEDBACK, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setLocationRequire(true);
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        apiParams.putPostData("content", content);
        asyncRequest(apiParams, FeedbackMsgBean.class, listener);
    }

    /**
     * Same endpoint as above, but at version 2.0, which also carries a contact field;
     * AddFeedbackModel uses this variant.
     */
    public void addFeedback_2(String content, String contact, String hdId, int hdType, ResultListener<FeedbackMsgBean> listener) {
        ApiParams apiParams = new ApiParams(API_ADD_FEEDBACK, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.setLocationRequire(true);
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        apiParams.putPostData("content", content);
        apiParams.putPostData("contact", contact);
        asyncRequest(apiParams, FeedbackMsgBean.class, listener);
    }

    /**
     * Puts all fields into one FeedBackJsonInput sent as the single jsonInput POST field instead
     * of as separate fields, and hands the reply body back as a plain String.
     */
    public void addConfigFeedback(String content, String contact, String hdId, int hdType, String uuid, String region, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_CONFIG_FEEDBACK, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setLocationRequire(true);
        FeedBackJsonInput feedBackJsonInput = new FeedBackJsonInput();
        feedBackJsonInput.setContact(contact);
        feedBackJsonInput.setContent(content);
        feedBackJsonInput.setHdId(hdId);
        feedBackJsonInput.setHdType(hdType);
        feedBackJsonInput.setUuid(uuid);
        feedBackJsonInput.setRegion(region);
        apiParams.putPostData("jsonInput", feedBackJsonInput);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * asyncArrayList parses the reply as a JSON array of the given bean class instead of a single
     * object, matching the ArrayList listener type.
     */
    public void getFeedbackType(ResultListener<ArrayList<FeedbackTypeServerBean>> listener) {
        ApiParams apiParams = new ApiParams(API_FEED_BACK_TYPE_LIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, FeedbackTypeServerBean.class, listener);
    }

    public void getFeedbackTalkList(ResultListener<ArrayList<FeedbackTalkBean>> listener) {
        ApiParams apiParams = new ApiParams(API_FEEDBACK_TALK_LIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, FeedbackTalkBean.class, listener);
    }

    /**
     * The unread-count endpoint is read through asyncRequestBoolean, so the listener gets a yes/no
     * flag rather than a number.
     */
    public void feedbackUnRead(ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams(API_FEEDBACK_UNREAD_COUNT, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }

    public void checkIfNewFeedback(ResultListener<Boolean> listener){
        ApiParams urlApiParams = new ApiParams(API_CHECK_IF_NEW_FEEDBACK, "1.0");
        urlApiParams.setSessionRequire(true);
        asyncRequestBoolean(urlApiParams, listener);
    }

    /**
     * Unlike addConfigFeedback, the JSON wrapper goes under the key inputJson and location is not
     * requested; the reply comes back as a raw String.
     */
    public void checkIfSubmitted(String region, String uuid, String deviceId, ResultListener<String> listener){
        ApiParams apiParams = new ApiParams(API_CHECK_IF_SUBMITTED, "1.0");
        SubmitJsonInput submitJsonInput = new SubmitJsonInput();
        submitJsonInput.setRegion(region);
        submitJsonInput.setDeviceId(deviceId);
        submitJsonInput.setUuid(uuid);
        apiParams.putPostData("inputJson", submitJsonInput);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class,listener);
    }

}
