/*
 * Presenter for a motion-alarm interval setting list. The constructor builds the model with the
 * device id and the inherited handler, registers it through setmModel and shows the model's list
 * at once. onChecked shows loading and passes the key to the model as a CHECK operation. The model
 * answers with handler messages 1101 or 1102: both hide loading and redraw the list, and only 1101
 * also asks the view to close after a delay.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.panelmore.model.CameraMotionAlarmInterValModel;
import com.tuya.smart.ipc.panelmore.model.ICameraMotionAlarmInterValModel;

public class CameraMotionAlarmInterValPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraMotionAlarmInterValModel mModel;

    public CameraMotionAlarmInterValPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mModel = new CameraMotionAlarmInterValModel(context, devId, mHandler);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1101:
            case 1102:
                if (msg.what == 1101){
                    mView.delayToFinish(mHandler);
                }
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        // Every message, handled here or not, is still passed to the base handler.
        return super.handleMessage(msg);
    }

    public void onChecked(String key,boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(key,ICameraFunc.OPERATE_TYPE.CHECK,isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        // The model is destroyed before the base presenter's own cleanup runs.
        super.onDestroy();
    }
}
