/*
 * Settings row for anti-flicker that shows the current mode as its description. When clicked, it
 * posts the message id given at construction for the handler's owner to act on. Its id is the
 * ANTI_FLICKER notify action name, and support depends on the camera's anti-flicker capability.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncAntiFlickerSetting extends DpFunc {

    private int mMsgWhat;

    public FuncAntiFlickerSetting(ITuyaMqttCameraDeviceManager iSyteNoCamera, int clickMsgWhat) {
        super(iSyteNoCamera);
        this.mMsgWhat = clickMsgWhat;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The description is computed when items are built, so the row shows the mode the manager
        // held at that moment until the items are rebuilt.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(
                getId(), context.getString(getNameResId()),
                getDescribe(context), NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_anti_flicker;
    }

    @Override
    String getDescribe(Context context) {
        // String.valueOf turns a null value into "null", which matches no mode and yields "None".
        // Any unlisted value also yields "None".
        String value = String.valueOf(getCurrentValue());
        String ret = "None";
        if (AntiFlickerMode.CLOSE.getDpValue().equals(value)) {
            ret = context.getString(R.string.ipc_settings_status_off);
        } else if (AntiFlickerMode.HZ50.getDpValue().equals(value)) {
            ret = context.getString(R.string.ipc_settings_anti_flicker_50hz);
        } else if (AntiFlickerMode.HZ60.getDpValue().equals(value)) {
            ret = context.getString(R.string.ipc_settings_anti_flicker_60hz);
        }
        return ret;
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getAntiFlicker();
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.ANTI_FLICKER.name();
    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isOpen, Handler handler) {
        // Only CLICK posts the message; other operate types are ignored.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) { //防闪烁选择
            handler.sendEmptyMessage(mMsgWhat);
        }
    }

    @Override
    public boolean isSupport() {
        // There is no null check here, so mISyteNoCamera must be non-null.
        return this.mISyteNoCamera.isSupportAntiFlicker();
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSettingBasic_antiFlickerItem";
    }
}
