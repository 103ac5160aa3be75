/*
 * Presenter for a generic single-choice list of enum values for one data point. The constructor
 * reads the dpCode and the dp_language map from the launching activity's intent and passes them to
 * the model. It then fills the view with the model's list. A check shows loading and goes to the
 * model. Handled replies hide the loading and redraw the list, and MSG_UPDATE_SUC also schedules
 * the screen to close.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Intent;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingCommonEnumActivity;
import com.tuya.smart.ipc.panelmore.contract.CameraSettingCommonEnumContract;
import com.tuya.smart.ipc.panelmore.model.CameraSettingCommonEnumModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;

import java.util.HashMap;

public class CameraSettingCommonEnumPresenter extends BasePanelMorePresenter {
    private CameraSettingCommonEnumContract.ICameraSettingCommonEnumModel mModel;
    private CameraSettingCommonEnumContract.ICameraSettingCommonEnumView mView;

    public CameraSettingCommonEnumPresenter(CameraSettingCommonEnumActivity mContext, CameraSettingCommonEnumContract.ICameraSettingCommonEnumView view, String devId) {
        super(mContext);
        this.mView = view;
        // The parameter is the activity itself, so its launch intent is read directly.
        Intent intent = mContext.getIntent();
        String dpCode = intent.getStringExtra("dpCode");
        // A missing extra gives null, which goes to the model as is; a non-HashMap Serializable
        // here would throw ClassCastException.
        HashMap<String,String> languageMap = (HashMap<String, String>) intent.getSerializableExtra("dp_language");
        mModel = new CameraSettingCommonEnumModel(mContext, devId, mHandler,dpCode, languageMap);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraSettingModel.MSG_UPDATE_SUC:
                // finish after a delay, then also refresh the list
                mView.delayToFinish(mHandler);
            // Code 1102 only refreshes; MSG_UPDATE_SUC reaches here by falling through.
            case 1102:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    public void onChecked(String id, boolean checked) {
        mView.showLoading();
        // The loading shown here stays until MSG_UPDATE_SUC or 1102 arrives.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, checked);
    }

}
