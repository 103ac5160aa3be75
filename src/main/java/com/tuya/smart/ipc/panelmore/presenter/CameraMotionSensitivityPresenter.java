/*
 * Presenter for a motion sensitivity setting list, linking a model and a list view through the
 * inherited handler. The constructor creates the model with the device id and handler, registers
 * it through setmModel and shows the first list. onChecked shows loading and sends the checked key
 * to the model as a CHECK operation. When MSG_UPDATE_LIST arrives, loading is hidden and the list
 * is redrawn from the model, and nothing closes the screen.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraMotionSensitivityModel;
import com.tuya.smart.ipc.panelmore.model.ICameraMotionSensitivityModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;

public class CameraMotionSensitivityPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraMotionSensitivityModel mModel;

    public CameraMotionSensitivityPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraMotionSensitivityModel(context, devId, mHandler);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraSettingModel.MSG_UPDATE_LIST:
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        // Messages handled above still reach the base handler afterwards.
        return super.handleMessage(msg);
    }

    public void onChecked(String key, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        // The model is destroyed first, then the base cleanup runs.
        super.onDestroy();
    }
}
