/*
 * Presenter for the record mode setting list. It keeps the context and device id so it can open
 * the timing setting screen when the model posts MSG_CLICK_RECORD_MODE_TIMING_SETTING.
 * MSG_UPDATE_LIST hides loading and redraws the list from the model. onOperate passes any
 * operation type straight to the model without showing loading. The model is created with the
 * handler, registered through setmModel and asked for the first list in the constructor.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordModeTimingSettingActivity;
import com.tuya.smart.ipc.panelmore.model.CameraRecordModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraRecordModeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;

public class CameraRecordModePresenter extends BasePanelMorePresenter {
    private final Context mContext;
    private final String mDevId;
    private final IBaseListView mView;
    private final ICameraRecordModeModel mModel;

    public CameraRecordModePresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mDevId = devId;
        mView = view;
        mModel = new CameraRecordModeModel(context, devId, mHandler);
        setmModel(mModel);
        // After this first draw, the list is redrawn only when MSG_UPDATE_LIST arrives.
        view.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraRecordModeModel.MSG_CLICK_RECORD_MODE_TIMING_SETTING:
                // The intent is built from the stored device id and context. The message's own
                // fields are not read.
                mView.gotoActivity(CameraRecordModeTimingSettingActivity.getRecordModeTimingSettingActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_UPDATE_LIST:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Unlike the check-only handlers elsewhere, this passes the caller's operation type through
     * unchanged and shows no loading.
     */
    public void onOperate(String key, ICameraFunc.OPERATE_TYPE type,boolean isChecked) {
        mModel.onOperate(key, type, isChecked);
    }


    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        // The model is destroyed before the base presenter cleans up.
        super.onDestroy();
    }
}
