/*
 * Validates and submits a user's feedback text and contact, then reacts to the model's
 * asynchronous outcome. The constructor reads hdId and hdType from the launching intent.
 * sendFeedbackMessage checks the length, shows a full-page loader and picks the plain or config
 * submission based on the intent's extra_from. The model replies with messages on the presenter's
 * handler, which handleMessage turns into hiding the loader, a toast, and either navigation or a
 * returned result. The context must be an Activity, because it is cast to one to read intents, set
 * results and finish.
 */
package com.tuya.smart.feedback.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.activity.FeedbackListActivity;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.model.AddFeedbackModel;
import com.tuya.smart.feedback.base.model.IAddFeedbackModel;
import com.tuya.smart.feedback.base.model.IAddFeedbackView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

public class AddFeedbackPresenter extends BasePresenter {

    private final Context mContext;
    private final IAddFeedbackView mView;

    private String mHdId;
    private int mHdType;

    public static final String TAG = "AddFeedbackPresenter";
    private final IAddFeedbackModel mModel;

    public AddFeedbackPresenter(Context context, IAddFeedbackView view) {
        mContext = context;
        this.mView = view;
        mModel = new AddFeedbackModel(context, mHandler);
        // hdType defaults to 0 when the extra is absent, while hdId stays null; both are passed
        // unchanged to the model and to the list screen.
        mHdId = (((Activity) context).getIntent()).getStringExtra("hdId");
        mHdType = (((Activity) context).getIntent()).getIntExtra("hdType", 0);
    }

    private static final int INPUT_LIMIT = 300;

    public int getInputLimit() {
        return INPUT_LIMIT;
    }

    /**
     * 提交反馈数据
     */
    public void sendFeedbackMessage() {
        String msg = mView.getFeedbackMessage();
        String contact = mView.getFeedbackContact();
        L.d(TAG, "send feedback:" + msg + "  " + contact);
        // A missing contact is sent as an empty string, so the model never receives null for it.
        if (contact == null) {
            contact = "";
        }
        // Length is counted in chars. A 301-character message gets the out-of-range toast, an
        // empty one gets the empty toast, and exactly 300 passes. Neither rejection shows the
        // loader or calls the model.
        if (msg.length() > INPUT_LIMIT) {
            ToastUtil.shortToast(mContext, R.string.feedback_out_of_range);
            return;
        } else if (msg.length() == 0) {
            ToastUtil.shortToast(mContext, R.string.feaadback_is_null);
            return;
        }

        ProgressUtils.showLoadingViewFullPage(mContext, R.string.feed_back_submiting);

        Intent it = ((Activity) mContext).getIntent();
        String from = it.getStringExtra("extra_from");
        // Only screens opened from the type picker carry uuid and region, so those go through the
        // config submission.
        if ("choose_feedback".equals(from)) {
            String uuid = it.getStringExtra("uuid");
            String region = it.getStringExtra("region");
            mModel.sendConfigFeedback(msg, contact, mHdId, mHdType, uuid, region);
        } else {
            mModel.sendFeedback(msg, contact, mHdId, mHdType);
        }
    }

    /**
     * 当提交成功后，如果页面是从选择反馈类型进入的，则跳转到反馈列表页面。否则设置结果后直接返回。
     */
    private void sendFeedbackSuccess(FeedbackMsgBean feedbackMsg) {
        Intent result = ((Activity) mContext).getIntent();
        String from = result.getStringExtra("extra_from");
        // When opened from the type picker, the user moves on to the list for the same hdId and
        // hdType. Otherwise the caller gets RESULT_OK plus a flag that is true only when the
        // server returned a message bean.
        if ("choose_feedback".equals(from)) {
            Intent it = new Intent(mContext, FeedbackListActivity.class);
            it.putExtra("hdId", mHdId);
            it.putExtra("hdType", mHdType);
            ActivityUtils.startActivity(((Activity) mContext), it, 0, true);
        } else {
            result.putExtra(FeedbackListPresenter.FEEDBACK_QA_DATA, feedbackMsg != null);
            ((Activity) mContext).setResult(Activity.RESULT_OK, result);
            ((Activity) mContext).finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AddFeedbackModel.WHAT_SEND_FEEDBACK_FAILURE:
                // The failure Result's errorCode and error drive the shared network error tip.
                Result result = (Result) msg.obj;
                ProgressUtils.hideLoadingViewInPage();
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                break;
            case AddFeedbackModel.WHAT_SEND_FEEDBACK_SUCCESS: {
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, R.string.feedback_success_result);
                sendFeedbackSuccess((FeedbackMsgBean) ((Result) msg.obj).getObj());
                break;
            }
            // Config success passes null, so on the non-picker branch the returned flag would be
            // false. This case then falls into default and ends.
            case AddFeedbackModel.WHAT_SEND_CONFIG_FEEDBACK_SUCCESS: {
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(mContext, R.string.feedback_success_result);
                sendFeedbackSuccess(null);
            }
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
}
