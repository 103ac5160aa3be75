/*
 * Fetches the list of feedback conversations from the server and posts it to the handler
 * unchanged, or posts the error code and message if the call fails. onDestroy cancels pending
 * requests before releasing the business object.
 */
package com.tuya.smart.feedback.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;

import java.util.ArrayList;

public class FeedbackModel extends BaseModel implements IFeedbackModel {

    public static final int WHAT_FEEDBACK_LIST_GET_FAILURE = 1;
    public static final int WHAT_FEEDBACK_LIST_GET_SUCCESS = 2;

    private FeedbackBusiness mFeedbackBusiness = new FeedbackBusiness();

    public FeedbackModel(Context mContext, SafeHandler mHandler) {
        super(mContext, mHandler);
    }

    @Override
    public void onDestroy() {
        mFeedbackBusiness.cancelAll();
        mFeedbackBusiness.onDestroy();
    }

    @Override
    public void getFeedback() {
        mFeedbackBusiness.getFeedbackTalkList(new Business.ResultListener<ArrayList<FeedbackTalkBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackTalkBean> bizResult, String apiName) {
                resultError(WHAT_FEEDBACK_LIST_GET_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackTalkBean> bizResult, String apiName) {
                // The server's array of FeedbackTalkBean is passed through as is, with no
                // conversion.
                resultSuccess(WHAT_FEEDBACK_LIST_GET_SUCCESS, bizResult);
            }
        });
    }

}
