/*
 * Builds a group of single-choice rows, one for each night mode the camera reports, and turns a
 * tap into a handler message. Each row's id is the class name with the mode's dp value appended.
 * onOperate strips that prefix again, so getId must return the same string when the rows are built
 * and when a row is tapped. The checked row is the one matching the camera's current night mode
 * value, and only that row is flagged when the dp is not yet synchronized.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncNightModeChoose extends DpFunc {
    /**
     * TAG is the prefix that onOperate removes from a row id, so changing it changes every row id.
     */
    private final static String TAG = FuncNightModeChoose.class.getSimpleName();

    public FuncNightModeChoose(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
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
        // A null camera reports no support.
        if (null != mISyteNoCamera) {
            return mISyteNoCamera.isSupportNightMode();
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
        // Unlike isSupport, this does not check the camera for null. A null range gives an empty
        // list.
        List<String> listModes = mISyteNoCamera.getNightModeRange();
        if (null != listModes) {
            // Rows are placed by index: the first mode gets START, the second MIDDLE and the third
            // END. The indexing relies on the range holding no more than three modes.
            NormaItem.LOCATE[] itemLocates = {NormaItem.LOCATE.START, NormaItem.LOCATE.MIDDLE, NormaItem.LOCATE.END};
            for (int i = 0; i < listModes.size(); i++) {
                String mode = listModes.get(i);
                String showString = "";
                // A mode that matches none of the three known values keeps the empty label.
                if (NightStatusMode.AUTO.getDpValue().equals(mode)) {
                    showString = context.getString(R.string.ipc_basic_night_vision_auto);
                } else if (NightStatusMode.OPEN.getDpValue().equals(mode)) {
                    showString = context.getString(R.string.ipc_basic_night_vision_on);
                } else if (NightStatusMode.CLOSE.getDpValue().equals(mode)) {
                    showString = context.getString(R.string.ipc_basic_night_vision_off);
                }
                // Both sides are strings, so the match is an exact text comparison with the
                // current dp value.
                boolean isChecked=listModes.get(i).equals(mISyteNoCamera.getNightModeValue());
                CheckItem item = DelegateUtil.generateCheckItem(
                        getId() + listModes.get(i),
                        showString,
                        itemLocates[i],
                        isChecked);
                if (isChecked) {
                    // The sync flag reads the "basic_nightvision" dp, and only the checked row
                    // carries it.
                    item.setNotSynchronized(mISyteNoCamera.isNotDPSynchronized("basic_nightvision"));
                }
                dataList.add(item);
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Removes the getId() prefix to recover the dp value. For example, a tapped id of
        // "FuncNightModeChoose2" gives "2".
        String value = id.substring(getId().length(), id.length());
        Message msg = new Message();
        msg.what = 1000;
        // The value must be a decimal integer string for parseInt. In the example above, msg.obj
        // becomes the Integer 2, sent with what = 1000.
        msg.obj = Integer.parseInt(value);
        handler.sendMessage(msg);
    }
}
