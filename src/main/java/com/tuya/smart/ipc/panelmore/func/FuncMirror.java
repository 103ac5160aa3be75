/*
 * Shows the camera's mirror setting as a single switch row in a settings list. Both whether the
 * row is supported and where the switch starts come from the camera manager. A SWITCH operation on
 * the row writes the new state back through enableMirror, and other operation types are ignored.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置镜像
 */

public class FuncMirror extends DpFunc {

    public FuncMirror(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        // The row id is the name of the FRAME_DIRECTION action, and getDisplayableItemClassType
        // passes it to the switch item.
        return CameraNotifyModel.ACTION.FRAME_DIRECTION.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_picture_flip;
    }

    @Override
    public boolean isSupport() {
        // A null manager is reported as unsupported instead of failing on the call.
        return mISyteNoCamera != null && mISyteNoCamera.isSupportMirror();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // isMirrorEnable is read once for each call, so the switch shows the state from when the
        // list was built.
        IDisplayableItem oneItem = DelegateUtil.generateSwitchItem(getId(),
                context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE,
                mISyteNoCamera.isMirrorEnable());

        dataList.add(oneItem);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state, Handler handler) {

        // Only SWITCH operations act, and state is the switch's new position. The handler is not
        // used here.
        if (type == ICameraFunc.OPERATE_TYPE.SWITCH) {
            mISyteNoCamera.enableMirror(state);
        }
    }
    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isMirrorEnable();
    }

    @Override
    public String getDescribe(Context context) {
        // An empty string means the row has no description text.
        return "";
    }
}
