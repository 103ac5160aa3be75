/*
 * Lists the two camera work modes as check rows and forwards a chosen mode's dp value to the
 * handler instead of publishing it here. Each row id is getId followed by the mode's dp value, and
 * onOperate strips that prefix off again, so both methods depend on getId staying the same.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncCameraWorkModeChoose extends DpFunc {

    /**
     * The simple class name, used both as the row id and as the prefix of every mode row id.
     */
    private static final String TAG = FuncCameraWorkModeChoose.class.getSimpleName();

    public FuncCameraWorkModeChoose(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public String getId() {
        return TAG;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        if (mISyteNoCamera != null) {
            return mISyteNoCamera.isSupportCameraMode();
        }
        return false;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // showStrings, showSubStrings, modes and locates are parallel arrays indexed by the same
        // i, so they must keep equal length and order: index 0 is LOW_POWER at START, and index 1
        // is CONTINUOUS at END.
        String[] showStrings = new String[]{context.getString(R.string.ipc_settings_camera_mode_save), context.getString(R.string.ipc_settings_camera_mode_continue)};
        String[] showSubStrings = new String[]{context.getString(R.string.ipc_settings_camera_mode_save_hint), context.getString(R.string.ipc_settings_camera_mode_continue_hint)};
        CameraWorkMode[] modes = new CameraWorkMode[]{CameraWorkMode.LOW_POWER, CameraWorkMode.CONTINUOUS};
        NormaItem.LOCATE[] locates = new NormaItem.LOCATE[]{NormaItem.LOCATE.START, NormaItem.LOCATE.END};
        for (int i = 0; i < showStrings.length; i++) {
            // A row is checked only when its dp value exactly equals getCameraModeValue; if the
            // camera reports neither value, no row is checked.
            IDisplayableItem item1 = DelegateUtil.generateCheckItem(getId() + modes[i].getDpValue(), showStrings[i], showSubStrings[i], locates[i], modes[i].getDpValue().equals(mISyteNoCamera.getCameraModeValue()));
            dataList.add(item1);
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // For example, the id "FuncCameraWorkModeChoose" plus LOW_POWER's dp value yields that dp
        // value, which is sent as msg.obj with what set to 1000; type and status are not
        // consulted.
        String value = id.substring(getId().length());
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = value;
        handler.sendMessage(msg);
    }

}
