/*
 * Loads the user's feedback threads and navigates from them. getFeedback shows an in-page loader
 * and asks the model for the threads. handleMessage hides the loader and then either shows a
 * network error tip or caches the thread list and passes it to the view. Tapping a cached thread
 * opens its list screen. gotoChooseFeedbackType starts the type picker for a result under
 * BACK_CODE.
 */
package com.tuya.smart.feedback.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.feedback.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.feedback.base.activity.FeedbackListActivity;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;
import com.tuya.smart.feedback.base.model.FeedbackModel;
import com.tuya.smart.feedback.base.model.IFeedbackModel;
import com.tuya.smart.feedback.base.model.IFeedbackView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class FeedbackPresenter extends BasePresenter {
    private final Context mContext;
    private final IFeedbackView mView;

    private ArrayList<FeedbackTalkBean> mFeedbackTalkBeans;
    private final IFeedbackModel mModel;

    public FeedbackPresenter(Context context, IFeedbackView view) {
        mContext = context;
        this.mView = view;
        mModel = new FeedbackModel(context, mHandler);
    }

    public void getFeedback() {
        ProgressUtils.showLoadViewInPage(mContext);
        mModel.getFeedback();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FeedbackModel.WHAT_FEEDBACK_LIST_GET_FAILURE:
                ProgressUtils.hideLoadingViewInPage();
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                break;
            case FeedbackModel.WHAT_FEEDBACK_LIST_GET_SUCCESS:
                ProgressUtils.hideLoadingViewInPage();
                // The cached list backs onItemClick, so positions must refer to the list last
                // given to the view. After the update, the case falls into default and ends.
                ArrayList<FeedbackTalkBean> data = (ArrayList<FeedbackTalkBean>) ((Result) msg.obj).getObj();
                mFeedbackTalkBeans = data;
                mView.updateData(data);
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    /**
     * Request code passed when starting the type picker.
     */
    public static final int BACK_CODE = 1001;

    public void gotoChooseFeedbackType() {
        Intent it = new Intent(mContext, ChooseFeedbackTypeActivity.class);
        ActivityUtils.startActivityForResult(((Activity) mContext), it, BACK_CODE, Activity.RESULT_CANCELED, false);
    }

    /**
     * adapter 条目点击事件处理
     *
     * @param pos 条目位置
     */
    public void onItemClick(int pos) {
        // Throws if called before a successful load or with an out-of-range position. Only the
        // tapped thread's hdId and hdType are forwarded, which are the extras
        // FeedbackListPresenter reads.
        FeedbackTalkBean item = mFeedbackTalkBeans.get(pos);
        Intent it = new Intent(mContext, FeedbackListActivity.class);
        it.putExtra("hdId", item.getHdId());
        it.putExtra("hdType", item.getHdType());
        ActivityUtils.startActivity(((Activity) mContext), it,
                Activity.RESULT_CANCELED, false);

    }
}
