/*
 * Loads the feedback types from the server and turns them into a flat list of rows for a sectioned
 * picker. The server returns groups, each with a type name and a list of entries. The conversion
 * emits a title row for each group, then one content row per entry, with the last entry of each
 * group marked as its end. The converted rows are posted to the handler, or the error code and
 * message if the call fails.
 */
package com.tuya.smart.feedback.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.bean.FeedbackBean;
import com.tuya.smart.feedback.base.bean.FeedbackTypeServerBean;
import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;

import java.util.ArrayList;

public class ChooseFeedbackTypeModel extends BaseModel implements IChooseFeedbackTypeModel {

    public static final int WHAT_FEEDBACK_TYPE_GET_SUCCESS = 2;

    public static final int WHAT_FEEDBACK_TYPE_GET_FAILURE = 1;

    private FeedbackBusiness mFeedbackBusiness = new FeedbackBusiness();

    public ChooseFeedbackTypeModel(Context mContext, SafeHandler mHandler) {
        super(mContext, mHandler);
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled first, then the business object is released.
        mFeedbackBusiness.cancelAll();
        if (mFeedbackBusiness != null) {
            mFeedbackBusiness.onDestroy();
        }
    }

    @Override
    public void getFeedbackType() {
        mFeedbackBusiness.getFeedbackType(new Business.ResultListener<ArrayList<FeedbackTypeServerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackTypeServerBean> bizResult, String apiName) {
                resultError(WHAT_FEEDBACK_TYPE_GET_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackTypeServerBean> bizResult, String apiName) {
                // Conversion runs inside the callback before posting, so the handler receives view
                // rows rather than server beans.
                resultSuccess(WHAT_FEEDBACK_TYPE_GET_SUCCESS, changeFeedbackServerBeanToView(bizResult));
            }
        });
    }

    // Flattens the server groups into a title row followed by its content rows; the last row of a group is marked as footer.
    private ArrayList<FeedbackTypeViewBean> changeFeedbackServerBeanToView(ArrayList<FeedbackTypeServerBean> list) {
        FeedbackTypeViewBean vFeedbackViewBean;
        ArrayList<FeedbackTypeViewBean> vFeedbackViewBeans = new ArrayList<>();
        ArrayList<FeedbackBean> listTemp;
        // Worked example: group A with entries x and y, then group B with entry z, gives title A
        // (type 0), x (type 1, place 1), y (type 1, place 2), title B (type 0), z (type 1, place
        // 2). An empty input yields an empty list.
        int size = list.size();
        FeedbackTypeServerBean feedbackTypeServerBean;
        FeedbackTypeViewBean feedbackTypeViewBean;
        FeedbackBean feedbackTypeBean;
        int length;
        for (int i = 0; i < size; i++) {
            feedbackTypeServerBean = list.get(i);
            vFeedbackViewBean = new FeedbackTypeViewBean();
            listTemp = feedbackTypeServerBean.getList();
            // A group whose entry list is null is skipped entirely, with no title row. A group
            // with an empty list still gets a title row but no content rows.
            if (listTemp != null) {
                length = listTemp.size();
                vFeedbackViewBean.setType(0);
                vFeedbackViewBean.setTitle(feedbackTypeServerBean.getType());
                vFeedbackViewBeans.add(vFeedbackViewBean);
            } else {
                continue;
            }
            for (int j = 0; j < length; j++) {
                feedbackTypeBean = listTemp.get(j);
                feedbackTypeViewBean = new FeedbackTypeViewBean();
                feedbackTypeViewBean.setType(1);
                // Place 2 marks the last row of a group and 1 any earlier row, so in a
                // single-entry group the only row gets 2.
                feedbackTypeViewBean.setPlace(j == length - 1 ? 2 : 1);
                feedbackTypeViewBean.setTitle(feedbackTypeBean.getTitle());
                feedbackTypeViewBean.setHdType(feedbackTypeBean.getHdType());
                feedbackTypeViewBean.setHdId(feedbackTypeBean.getHdId());
                vFeedbackViewBeans.add(feedbackTypeViewBean);
                // Only the first entry of the second group (index 1) gets a content description
                // from the string resource; no other row has one set here.
                if (i == 1 && j == 0) {
                    feedbackTypeViewBean.setContentDescription(mContext.getString(R.string.auto_test_feedbacktype_other));
                }
            }
        }
        return vFeedbackViewBeans;
    }

}
