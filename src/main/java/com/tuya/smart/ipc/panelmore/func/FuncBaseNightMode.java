/*
 * Supplies the infrared night vision row. isSupport defers to the camera manager. The row is a
 * check-click item whose subtitle getDescribe derives from getNightModeValue by matching it
 * against the AUTO, OPEN and CLOSE enum values. A click is forwarded to the Handler as an empty
 * message with the id given at construction.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseNightMode extends DpFunc {
    /**
     * Message what sent to the Handler on a click.
     */
    private int mMsgWhat;

    public FuncBaseNightMode(ITuyaMqttCameraDeviceManager iSyteNoCamera, int msgWhatClick) {
        super(iSyteNoCamera);
        mMsgWhat = msgWhatClick;
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.IR_NIGHT_VISION_MODE.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_night_vision;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportNightMode();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // The subtitle is resolved once while building, so it shows the night mode as read at that
        // moment.
        final IDisplayableItem checkClickItem = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), getDescribe(context), NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(checkClickItem);
        return dataList;
    }

    @Override
    public void onOperate(String funcId, ICameraFunc.OPERATE_TYPE operateTye, boolean isChecked, Handler handler) {
        // Only CLICK operations send a message; other operate types do nothing.
        if (operateTye == OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(mMsgWhat);
        }
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getNightModeValue();
    }

    @Override
    String getDescribe(Context context) {
        // String.valueOf turns a null reading into "null", so equals is always given a non-null
        // string.
        String night_status_mode = String.valueOf(getCurrentValue());
        // The fallback "None" is a literal rather than a string resource, so it is not localized;
        // it is shown when the value matches none of the three modes.
        String describe = "None";
        if (NightStatusMode.AUTO.getDpValue().equals(night_status_mode)) {
            describe = context.getString(R.string.ipc_basic_night_vision_auto);
        } else if (NightStatusMode.OPEN.getDpValue().equals(night_status_mode)) {
            describe = context.getString(R.string.ipc_basic_night_vision_on);
        } else if (NightStatusMode.CLOSE.getDpValue().equals(night_status_mode)) {
            describe = context.getString(R.string.ipc_basic_night_vision_off);
        }
        return describe;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_irNightCfgItem";
    }

}
