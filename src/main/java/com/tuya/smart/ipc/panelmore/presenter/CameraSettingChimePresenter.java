/*
 * Presenter for a doorbell chime settings screen. It sends view actions to a
 * CameraSettingChimeModel that shares mHandler. In handleMessage it turns the model's Message
 * codes into actions: opening other settings screens, refreshing the list, starting a ring
 * removal, applying the volume, or showing or hiding the runtime dialog. The list is first filled
 * in onResume, not in the constructor, so it is redrawn each time the screen comes back.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.ipc.panelmore.activity.CameraMatchDoorBellRingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellRingSoundActivity;
import com.tuya.smart.ipc.panelmore.model.CameraSettingChimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingChime;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingBellChimeView;

public class CameraSettingChimePresenter extends BasePanelMorePresenter {
    private final static String TAG = "CameraSettingChimePresenter";
    private ICameraSettingChime cameraChimeModel;
    private ICameraSettingBellChimeView mView;
    /**
     * Kept to build the navigation intents in handleMessage.
     */
    private Context mContext;

    public CameraSettingChimePresenter(Context context, String devId, ICameraSettingBellChimeView iSettingChimeView) {
        super(context);
        this.mContext = context;
        this.mView = iSettingChimeView;
        cameraChimeModel = new CameraSettingChimeModel(context, mHandler, devId);
        setmModel(cameraChimeModel);
    }

    /**
     * Runtime value read live from the model; the presenter keeps no copy.
     */
    public int getChimeRunTime(){
        return cameraChimeModel.getRuntimeValue();
    }

    public void setRuntimeValue(int value){
        cameraChimeModel.setRuntimeValue(value);
    }

    /**
     * A click shows no loading indicator, since it may only lead to a navigation code.
     */
    public void onClick(String id) {
        cameraChimeModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    /**
     * Shows loading before the model applies the new progress; the next message handled clears it.
     */
    public void onProgressChanged(String id, int progress) {
        mView.showLoading();
        cameraChimeModel.onOpreateProgressChanged(id,progress);
    }
    @Override
    public void onResume() {
        // Runs on every resume, so changes made on screens opened from here show up on return.
        mView.updateSettingList(cameraChimeModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs for every code, including navigation and unknown ones, so any reply from the model
        // clears the indicator.
        mView.hideLoading();
        switch (msg.what) {
            case 1221:
                // Codes 1221, 1222 and MSG_CLICK_CHIME each open another screen for the same
                // device id, taken from the model.
                mView.gotoActivity(CameraMatchDoorBellRingActivity.gotoCameraDoorBellRingActivity(cameraChimeModel.getDevId(), mContext));
                break;
            case 1222:
                mView.gotoActivity(CameraSelectBellRingSoundActivity.getGotoCameraSelectBellRingSoundActivityIntent(cameraChimeModel.getDevId(), mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_CHIME:
                mView.gotoActivity(CameraSelectBellChimeActivity.gotoSelectBellChimeActivity(cameraChimeModel.getDevId(), mContext));
                break;
            case 10001:
                mView.updateSettingList(cameraChimeModel.getListShowData());
                break;
            case 10004:
                // Code 10004 starts a removal, and removeRing shows loading again right after the
                // hide above.
                removeRing();
                break;
            case 10006:
                // The volume is read from the model, not from msg.
                handleRingVolume(msg);
                break;
            case 10007:
                mView.showChimeRuntimDialog();
                break;
            case 10008:
                // Code 10008 closes the runtime dialog opened on 10007 and reloads the list.
                mView.hideChimeRuntimeDialog();
                mView.updateSettingList(cameraChimeModel.getListShowData());
                break;
        }

        return super.handleMessage(msg);
    }

    public void removeRing() {
        mView.showLoading();
        // Always asks for DoorBellRingMode.REMOVE; the result comes back as a later Message.
        cameraChimeModel.removeRing(DoorBellRingMode.REMOVE);
    }

    /**
     * 设置铃铛音量
     */
    private void handleRingVolume(Message msg) {
        mView.showLoading();
        // Loading is shown even if the model is null, and then nothing would clear it.
        if (cameraChimeModel != null) {
            cameraChimeModel.controlRingVolume(cameraChimeModel.getVolumeProgress());
        }
    }
}
