/*
 * Backs the speaker volume and microphone settings screen. The func list holds the volume slider,
 * then a microphone title when the camera reports mic-sensitivity support, then the mic
 * sensitivity func; getListShowData keeps only the supported ones. Slider changes are sent to the
 * camera and remembered in mProgress. When a VOICE_VOLUME_SETTING notification then arrives, the
 * success result can carry the value that was set.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.func.FuncTitle;
import com.tuya.smart.ipc.panelmore.func.FuncVoiceMicSensitivity;
import com.tuya.smart.ipc.panelmore.func.FuncVolumeAdjust;

import java.util.ArrayList;
import java.util.List;

public class CameraVoiceVolumeAdjustModel extends BasePanelMoreModel implements ICameraVoiceVolumeAdjust {

    public static final int MSG_DEVICE_VOLUME_SETTING_SUCC = 1;

    public static final int MSG_DEVICE_VOLUME_SETTING_FAIL = 2;

    private List<ICameraFunc> mAllFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();
    /**
     * Last volume sent by onProgressChanged. It is reported back in the success result, since no
     * value is read from the notification itself.
     */
    int mProgress;
    public CameraVoiceVolumeAdjustModel(Context ctx, String devId, SafeHandler mHandler) {
        super(ctx, devId, mHandler);
        initAllFuncList();
    }

    private void initAllFuncList() {

        mAllFuncList.add(new FuncVolumeAdjust(mMQTTCamera));

        // The title is added only when the camera exists and supports mic sensitivity. The
        // sensitivity func itself is always added and is filtered later by isSupport().
        if (mMQTTCamera!=null&&mMQTTCamera.isSupportMicSensitivity()) {
            FuncTitle mic= new FuncTitle(ICameraSettingModel.MSG_TITLE);
            mic.setNameResId(R.string.ipc_settings_device_mic);
            mAllFuncList.add(mic);
        }

        // MIC灵敏度
        mAllFuncList.add(new FuncVoiceMicSensitivity(ICameraSettingModel.MSG_CLICK_MIC_SENSITIVITY,mMQTTCamera));

    }

    private List<IDisplayableItem> getShowData() {
        mData.clear();
        for (ICameraFunc item : mAllFuncList) {
            if (item.isSupport()) {
                mData.addAll(item.getDisplayableItemClassType(mContext));
            }
        }
        return mData;
    }

    @Override
    public void onOperateClickItem(String id) {
        for (ICameraFunc func : mAllFuncList){
            // There is no break, so every func with exactly this id gets a CLICK, with false as
            // the confirm flag.
            if (func.getId().equals(id)){
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK,false,mHandler);
            }
        }

    }

    @Override
    public void onProgressChanged(String id, int volume) {
        // Only the literal id "FuncVolumeAdjust" is handled. The value is stored before it is
        // sent, so a later success report carries it.
        if(TextUtils.equals(id,"FuncVolumeAdjust")) {
            mProgress=volume;
            mMQTTCamera.setMicVolume(volume);
        }
    }


    @Override
    public List<IDisplayableItem> getListShowData() {
        return getShowData();
    }


    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.VOICE_VOLUME_SETTING) {
            // Status 1 is success; any other status reports the event's error code and message
            // under MSG_DEVICE_VOLUME_SETTING_FAIL.
            if (cameraNotifyModel.getStatus()==1) {
                resultSuccess(MSG_DEVICE_VOLUME_SETTING_SUCC,mProgress);
            } else {
                resultError(MSG_DEVICE_VOLUME_SETTING_FAIL, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
            }
        }
    }
}
