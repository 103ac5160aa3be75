/*
 * Supplies the camera work mode row of the settings list. isSupport asks the camera manager
 * whether the mode exists, and getDisplayableItemClassType builds one check-click row whose
 * subtitle comes from getDescribe. getDescribe reads the current data point through
 * getCurrentValue and matches it against the low-power and continuous enum values. A click on the
 * row is forwarded to the Handler as an empty message carrying the id given to the constructor.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseCameraMode extends DpFunc {
    /**
     * Message what sent to the Handler when the row is clicked; fixed at construction.
     */
    private int mMsgWhat;

    public FuncBaseCameraMode(ITuyaMqttCameraDeviceManager iSyteNoCamera, int msgWhatClick) {
        super(iSyteNoCamera);
        mMsgWhat = msgWhatClick;
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.CAMERA_WORK_MODE.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_camera_mode;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportCameraMode();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // The subtitle is computed here, once per build, so the row shows the mode as read when
        // the list was built.
        final IDisplayableItem checkClickItem = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), getDescribe(context), NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(checkClickItem);
        return dataList;
    }

    @Override
    public void onOperate(String funcId, ICameraFunc.OPERATE_TYPE operateTye, boolean isChecked, Handler handler) {
        // Only CLICK operations send a message; any other operate type is ignored.
        if (operateTye == OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(mMsgWhat);
        }
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getCameraModeValue();
    }

    @Override
    String getDescribe(Context context) {
        // String.valueOf never returns null, so a null reading becomes the text "null" and equals
        // always gets a non-null argument.
        String Camera_Mode = String.valueOf(getCurrentValue());
        // A value that matches neither known mode leaves this empty subtitle.
        String describe = "";
        if (CameraWorkMode.LOW_POWER.getDpValue().equals(Camera_Mode)) {
            describe = context.getString(R.string.ipc_settings_camera_mode_save);
        } else if (CameraWorkMode.CONTINUOUS.getDpValue().equals(Camera_Mode)) {
            describe = context.getString(R.string.ipc_settings_camera_mode_continue);
        }
        return describe;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_workModeCfgItem";
    }


}
