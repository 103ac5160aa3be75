/*
 * Lists the anti-flicker modes the camera supports as checkable rows, one per mode value, with the
 * current mode checked. A chosen row is turned into a handler message carrying the mode as an
 * integer. Each row id is this func's id plus the mode value, and onOperate relies on that layout
 * to recover the value.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncAntiFlickerChoose extends DpFunc {

    /**
     * Also serves as the id prefix of every row this func builds.
     */
    private static final String TAG = FuncAntiFlickerChoose.class.getSimpleName();

    public FuncAntiFlickerChoose(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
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
        // Returns 0, meaning no name resource; the rows use mode labels instead.
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportAntiFlicker();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        List<String> listModes = mISyteNoCamera.getAntiFlickerModeRange();
        for (int i = 0; i < listModes.size(); i++) {
            String model = listModes.get(i);
            // Mode values other than the three known ones keep the literal "None" label.
            String showString = "None";
            if (AntiFlickerMode.CLOSE.getDpValue().equals(model)) {
                showString = context.getString(R.string.ipc_settings_status_off);
            } else if (AntiFlickerMode.HZ50.getDpValue().equals(model)) {
                showString = context.getString(R.string.ipc_settings_anti_flicker_50hz);
            } else if (AntiFlickerMode.HZ60.getDpValue().equals(model)) {
                showString = context.getString(R.string.ipc_settings_anti_flicker_60hz);
            }

            // Example: with the prefix "FuncAntiFlickerChoose" and a mode value "1", the row id is
            // "FuncAntiFlickerChoose1". The row is checked when the camera's current value,
            // converted to a string, equals "1".
            IDisplayableItem item = DelegateUtil.generateCheckItem(
                    getId() + listModes.get(i),
                    showString,
                    NormaItem.LOCATE.MIDDLE,
                    listModes.get(i).equals(String.valueOf(mISyteNoCamera.getAntiFlicker())));
            dataList.add(item);
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isOpen, Handler handler) {
        // the item id is this func's id followed by the chosen mode value
        String value = id.substring(getId().length(), id.length());
        Message msg = new Message();
        msg.what = 1000;
        // Continuing the example, "FuncAntiFlickerChoose1" leaves "1", so msg.obj becomes the
        // Integer 1. A suffix that is not an integer makes parseInt throw NumberFormatException.
        // type and isOpen are ignored.
        msg.obj = Integer.parseInt(value);
        handler.sendMessage(msg);

    }
}
