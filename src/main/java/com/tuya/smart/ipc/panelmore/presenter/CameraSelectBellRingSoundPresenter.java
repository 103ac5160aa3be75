/*
 * Presenter for the doorbell ring sound list. Message 10005 carries a String status, which
 * handleSoundsSelect looks up among all DoorBellRingSoundsMode values and, on a match, passes to
 * the model together with the handler. Messages 1101 and 1102 hide loading and redraw the list
 * from the model, and 1101 also has the view close after a delay. Checkbox toggles show loading
 * and go to the model as CHECK operations.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.ipc.panelmore.model.CameraSelectBellSoundModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSelectBellSoundModel;

// 门铃声音设置
public class CameraSelectBellRingSoundPresenter extends BasePanelMorePresenter {
    private IBaseListView mView;
    private ICameraSelectBellSoundModel mModel;

    public CameraSelectBellRingSoundPresenter(Context context, IBaseListView view, String uid) {
        super(context);
        mView = view;
        mModel = new CameraSelectBellSoundModel(context, mHandler, uid);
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
            case 10005:
                handleSoundsSelect(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleSoundsSelect(Message msg) {
        DoorBellRingSoundsMode mode = null;
        // For message 10005, msg.obj must be a String.
        String tempStatus = (String) msg.obj;
        // Every mode is scanned in declaration order, and the loop stops at the first whose dp
        // value equals the status. Because equals is called on the dp value, a null status matches
        // no mode.
        DoorBellRingSoundsMode doorBellRingSoundsMode[] = DoorBellRingSoundsMode.values();
        for (DoorBellRingSoundsMode doormode : doorBellRingSoundsMode){
            if (doormode.getDpValue().equals(tempStatus)){
                mode = doormode;
                break;
            }
        }
        // Unlike the other mode choosers, no loading is shown before calling the model. An
        // unmatched status does nothing.
        if (mode != null){
            mModel.choiceRingSongs(mode, mHandler);
        }
    }

    public void onChecked(String key, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        // The model is destroyed before the base cleanup.
        super.onDestroy();
    }


}
