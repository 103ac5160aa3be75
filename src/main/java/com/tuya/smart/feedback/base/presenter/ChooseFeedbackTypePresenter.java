/*
 * Loads the list of feedback types and routes a tapped entry to the feedback form. getFeedbackType
 * shows an in-page loader and asks the model for the types. The model's reply arrives in
 * handleMessage, which hides the loader and then either shows a network error tip or caches the
 * list and hands it to the view. onClick reads that cached list, so it works only after a
 * successful load.
 */
package com.tuya.smart.feedback.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.feedback.base.activity.AddFeedbackActivity;
import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.feedback.base.model.ChooseFeedbackTypeModel;
import com.tuya.smart.feedback.base.model.IChooseFeedbackTypeModel;
import com.tuya.smart.feedback.base.model.IChooseFeedbackTypeView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class ChooseFeedbackTypePresenter extends BasePresenter {
    private final Context mContext;
    private final IChooseFeedbackTypeView mView;

    private ArrayList<FeedbackTypeViewBean> mFeedbackTypeViewBeans;
    private final IChooseFeedbackTypeModel mModel;

    public ChooseFeedbackTypePresenter(Context context, IChooseFeedbackTypeView view) {
        mContext = context;
        this.mView = view;
        mModel = new ChooseFeedbackTypeModel(context, mHandler);
    }

    public void getFeedbackType() {
        ProgressUtils.showLoadViewInPage(mContext);
        mModel.getFeedbackType();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ChooseFeedbackTypeModel.WHAT_FEEDBACK_TYPE_GET_FAILURE:
                ProgressUtils.hideLoadingViewInPage();
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                break;
            case ChooseFeedbackTypeModel.WHAT_FEEDBACK_TYPE_GET_SUCCESS:
                ProgressUtils.hideLoadingViewInPage();
                // The payload is cast to an ArrayList of type beans. The same list is kept for
                // onClick and shown by the view, so view positions match indexes here.
                ArrayList<FeedbackTypeViewBean> data = (ArrayList<FeedbackTypeViewBean>) ((Result) msg.obj).getObj();
                mFeedbackTypeViewBeans = data;
                mView.updateData(data);
                break;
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
     * 点击单条目处理
     *
     * @param pos 条目位置
     */
    public void onClick(int pos) {
        // Before the first successful load the cache is null, and any position outside the list
        // throws.
        FeedbackTypeViewBean item = mFeedbackTypeViewBeans.get(pos);
        // Only entries of type 1 open the form; other types do nothing. The "choose_feedback"
        // marker makes AddFeedbackPresenter use the config submission and continue to the list
        // screen afterwards.
        if (item.getType() == 1) {
            Intent it = new Intent(mContext, AddFeedbackActivity.class);
            it.putExtra("extra_from", "choose_feedback");

            it.putExtra("hdType", item.getHdType());
            it.putExtra("hdId", item.getHdId());
            ActivityUtils.startActivity(((Activity) mContext), it, 3, true);
        }
    }
}
