/*
 * Sends a user's feedback to the server and posts the outcome to the handler through the result
 * methods of BaseModel. Plain feedback goes through the version 2.0 add call with a contact field.
 * Configuration feedback goes through a separate add endpoint that also takes uuid and region.
 * Both paths report errors with the same failure code, while their success codes differ.
 */
package com.tuya.smart.feedback.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;

public class AddFeedbackModel extends BaseModel implements IAddFeedbackModel {

    /**
     * Codes posted to the handler; the failure code is shared by both send paths.
     */
    public static final int WHAT_SEND_FEEDBACK_FAILURE = 1;
    public static final int WHAT_SEND_FEEDBACK_SUCCESS = 2;
    public static final int WHAT_SEND_CONFIG_FEEDBACK_SUCCESS = 3;

    private FeedbackBusiness mFeedbackBusiness = new FeedbackBusiness();

    public AddFeedbackModel(Context mContext, SafeHandler mHandler) {
        super(mContext, mHandler);
    }

    @Override
    public void onDestroy() {
        mFeedbackBusiness.onDestroy();
    }

    @Override
    public void sendFeedback(final String message, String contect, String hdId, int hdType) {
        mFeedbackBusiness.addFeedback_2(message, contect, hdId, hdType, new Business.ResultListener<FeedbackMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgBean bizResult, String apiName) {
                resultError(WHAT_SEND_FEEDBACK_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgBean bizResult, String apiName) {
                // The text that was sent is copied into the returned bean before it is posted, so
                // the success payload carries what the user typed.
                bizResult.setContent(message);
                resultSuccess(WHAT_SEND_FEEDBACK_SUCCESS, bizResult);
            }
        });
    }

    @Override
    public void sendConfigFeedback(final String message, String contact, String hdId, int hdType, String uuid, String region) {
        mFeedbackBusiness.addConfigFeedback(message, contact, hdId, hdType, uuid, region, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                resultError(WHAT_SEND_FEEDBACK_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                // The raw String reply is posted as is.
                resultSuccess(WHAT_SEND_CONFIG_FEEDBACK_SUCCESS, bizResult);
            }
        });
    }

}
