/*
 * Builds one check row for each night vision mode the camera reports, and forwards a tapped row's
 * mode to the handler as a string. Each row id is the class name plus the mode's dp value.
 * onOperate relies on that layout when it cuts the prefix off again. The row whose dp value equals
 * the camera's current night vision mode value is shown checked.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncNightVisionModeChoose extends DpFunc {
    /**
     * TAG doubles as the id prefix that onOperate strips, so it must not change between building
     * rows and handling a tap.
     */
    private final static String TAG = FuncNightVisionModeChoose.class.getSimpleName();

    public FuncNightVisionModeChoose(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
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
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // A null camera means the rows are not offered.
        if (null != mISyteNoCamera) {
            return mISyteNoCamera.isSupportNightVisionMode();
        } else {
            return false;
        }
    }

    @Override
    public String getId() {
        return TAG;
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // The camera is used without a null check. A null range yields an empty list.
        List<String> listModes = mISyteNoCamera.getNightVisionModeRange();
        if (null != listModes) {
            String showString = "";
            for (int i = 0, len = listModes.size(); i < len; i++) {
                String mode = listModes.get(i);
                if (NightVisionMode.AUTO.getDpValue().equals(mode)) {
                    showString = context.getString(R.string.ipc_settings_nightvision_auto);
                } else if (NightVisionMode.IR.getDpValue().equals(mode)) {
                    showString = context.getString(R.string.ipc_settings_nightvision_ir);
                } else if (NightVisionMode.COLOR.getDpValue().equals(mode)) {
                    showString = context.getString(R.string.ipc_settings_nightvision_color);
                }
                // Every row uses MIDDLE, so any number of modes can be shown.
                IDisplayableItem item = DelegateUtil.generateCheckItem(
                        getId() + listModes.get(i),
                        showString,
                        NormaItem.LOCATE.MIDDLE,
                        listModes.get(i).equals(mISyteNoCamera.getNightVisionModeValue()));
                dataList.add(item);
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // For an id of "FuncNightVisionModeChoose" followed by a dp value, this yields that dp
        // value. It is passed on as a String, not parsed, unlike the night mode rows.
        String value = id.substring(getId().length());
        Message msg = new Message();
        // The handler tells this choice apart from others by what = 1088.
        msg.what = 1088;
        msg.obj = value;
        handler.sendMessage(msg);
    }
}
