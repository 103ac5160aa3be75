/*
 * Loads device details for a screen and copies text to the clipboard. The model receives the
 * presenter's handler and reports back through messages: message 1 shows a network error tip, and
 * message 2 passes the loaded list to the view. onDestroy releases the presenter first and then
 * the model.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.base.model.DevInfoModel;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.panel.base.view.IDevInfoView;

import java.util.ArrayList;

public class DevInfoPresenter extends BasePresenter {

    private Context mContext;
    private final IDevInfoView mView;
    private IDevInfoModel mModel;

    public DevInfoPresenter(Context context, IDevInfoView view) {
        this.mContext = context;
        this.mView = view;
        this.mModel = new DevInfoModel(context, mHandler);
    }

    public void getData() {
        // The context must be an Activity whose intent carries "intent_devid". If that extra is
        // missing or empty, no request is made.
        String devId = ((Activity) mContext).getIntent().getStringExtra("intent_devid");
        if (!TextUtils.isEmpty(devId)) {
            mModel.getData(devId);
        }
    }

    public void clipDevInfo(String data) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is stored as plain text under the label "Tuya" and replaces the current
        // clipboard content.
        ClipData clipData = ClipData.newPlainText("Tuya", data);
        cm.setPrimaryClip(clipData);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // error
                // For both message types, msg.obj is expected to be a Result.
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            case 2: // data loaded
                mView.updateData((ArrayList) ((Result) msg.obj).getObj());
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
}
