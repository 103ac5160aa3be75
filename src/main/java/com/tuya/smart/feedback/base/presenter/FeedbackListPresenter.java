/*
 * Shows the conversation for one hdId and hdType pair, and opens the form for adding to it.
 * loadData first pushes locally stored messages to the view, then shows a loader and asks the
 * model to fetch from the server. On success the view is refreshed again from local storage, so
 * the fetched data is expected to reach the model's local list. The form is started for a result,
 * and dealWithResultData may trigger another fetch.
 */
package com.tuya.smart.feedback.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.feedback.base.activity.AddFeedbackActivity;
import com.tuya.smart.feedback.base.model.FeedbackListModel;
import com.tuya.smart.feedback.base.model.IFeedbackListModel;
import com.tuya.smart.feedback.base.model.IFeedbackListView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.utils.ActivityUtils;

public class FeedbackListPresenter extends BasePresenter {
    private IFeedbackListView mView;
    private Context mContext;

    public static final String TAG = FeedbackListPresenter.class.getSimpleName();
    /**
     * Key under which AddFeedbackPresenter returns whether the server sent back a message.
     */
    public static final String FEEDBACK_QA_DATA = "feedback_qa_data";
    private IFeedbackListModel mModel;

    private String mHdId;
    private int mHdType;

    public FeedbackListPresenter(Context context, IFeedbackListView view) {
        mContext = context;
        mView = view;

        mHdId = ((Activity) context).getIntent().getStringExtra("hdId");
        // hdType defaults to -1 here, unlike 0 in the form's presenter. Both values are fixed into
        // the model at construction.
        mHdType = ((Activity) mContext).getIntent().getIntExtra("hdType", -1);

        mModel = new FeedbackListModel(context, mHandler, mHdId, mHdType);
    }

    public void loadData() {
        loadLocalFeedbackMsg();
        ProgressUtils.showLoadViewInPage(mContext);
        getFeedbackMsg();
    }

    private void getFeedbackMsg() {
        mModel.getFeedbackMsgList();
    }

    private void loadLocalFeedbackMsg() {
        mView.updateData(mModel.getLocalMsgList());
    }

    /**
     * Request code used when opening the form from this screen.
     */
    private static final int FEEDBACK_QA = 20001;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FeedbackListModel.WHAT_FEEDBACK_FAILURE:
                Result result = (Result) msg.obj;
                ProgressUtils.hideLoadingViewInPage();
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                break;
            case FeedbackListModel.WHAT_FEEDBACK_SUCCESS:
                ProgressUtils.hideLoadingViewInPage();
                // The view is refreshed from the model's local list rather than from msg.obj.
                loadLocalFeedbackMsg();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    public void gotoEditFeedback() {
        Intent it = new Intent(mContext, AddFeedbackActivity.class);
        it.putExtra("hdId", mHdId);
        it.putExtra("hdType", mHdType);
        // This marker differs from "choose_feedback", so after submitting, the form returns a
        // result instead of opening another list screen.
        it.putExtra("extra_from", "from_feedback_list");
        ActivityUtils.startActivityForResult(((Activity) mContext), it, FEEDBACK_QA, 3, false);
    }

    /**
     * 对FeedbackQA 界面回来后的处理
     *
     * @param data       返回值
     * @param resultCode 请求码
     */
    public void dealWithResultData(Intent data, int resultCode) {
        // A fetch happens only when the code matches and the returned flag is true; it runs
        // without showing the loader. data must be non-null whenever the code matches.
        if (resultCode == FEEDBACK_QA) {
            boolean isHaveFeed = data.getBooleanExtra(FEEDBACK_QA_DATA, false);
            if (isHaveFeed) {
                getFeedbackMsg();
            }
        }
    }
}
