/*
 * Supplies the night vision mode row (auto, infrared or color). isSupport defers to the camera
 * manager. The row is a check-click item whose subtitle getDescribe derives from
 * getNightVisionModeValue by comparing it with the NightVisionMode enum values. A click sends the
 * constructor's message id to the Handler as an empty message.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseNightVisionMode extends DpFunc {
    /**
     * Message what sent to the Handler on a click.
     */
    private int mMsgWhat;

    public FuncBaseNightVisionMode(ITuyaMqttCameraDeviceManager iSyteNoCamera, int msgWhatClick) {
        super(iSyteNoCamera);
        mMsgWhat = msgWhatClick;
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.NIGHT_VISION_MODE.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_nightvision_mode;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportNightVisionMode();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // The subtitle is computed once here from the current data point value.
        final IDisplayableItem checkClickItem = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), getDescribe(context), NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(checkClickItem);
        return dataList;
    }

    @Override
    public void onOperate(String funcId, ICameraFunc.OPERATE_TYPE operateTye, boolean isChecked, Handler handler) {
        // Only CLICK operations are forwarded; other operate types are dropped.
        if (operateTye == OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(mMsgWhat);
        }

    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getNightVisionModeValue();
    }

    @Override
    String getDescribe(Context context) {
        // String.valueOf makes a null value the text "null", so no comparison below receives null.
        String night_status_mode = String.valueOf(getCurrentValue());
        // The literal "None" is not localized; it remains when the value matches none of AUTO, IR
        // or COLOR.
        String describe = "None";
        if (NightVisionMode.AUTO.getDpValue().equals(night_status_mode)) {// 自动
            describe = context.getString(R.string.ipc_settings_nightvision_auto);
        } else if (NightVisionMode.IR.getDpValue().equals(night_status_mode)) { // 红外
            describe = context.getString(R.string.ipc_settings_nightvision_ir);
        } else if (NightVisionMode.COLOR.getDpValue().equals(night_status_mode)) { // 彩色
            describe = context.getString(R.string.ipc_settings_nightvision_color);
        }
        return describe;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_nightvisionCfgItem";
    }

}
