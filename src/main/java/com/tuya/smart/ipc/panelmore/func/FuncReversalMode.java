/*
 * Turns the camera's mirror/flip mode range into a group of check rows, one per mode, with the row
 * matching the current mode checked. Each row id is this function's id with the mode's DP value
 * appended. onOperate reverses that: it strips the prefix to recover the value and sends it to the
 * handler in a message whose what is the constructor's msgWhat. The name, describe and
 * current-value hooks return 0 or null here.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncReversalMode extends DpFunc {
    /**
     * Serves as the row id prefix through getId; a mode value v becomes the row id
     * "FuncReversalMode" followed by v.
     */
    private final static String TAG = FuncReversalMode.class.getSimpleName();
    /**
     * Message code the handler receives with the chosen value; the caller supplies it so the
     * receiver can tell this selection apart.
     */
    private int msgWhat;

    public FuncReversalMode(ITuyaMqttCameraDeviceManager iSyteNoCamera, int msgWhat) {
        super(iSyteNoCamera);
        this.msgWhat = msgWhat;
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
        // No camera manager means the mode group is not shown.
        return mISyteNoCamera != null ? mISyteNoCamera.isSupportMirrorFlip() : false;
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
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // mISyteNoCamera must be non-null here, and the range list must not be null.
        List<String> listModes = mISyteNoCamera.getMirrorFlipModeRange();
        String value;
        String showString;
        IDisplayableItem item;
        for (int i = 0; i < listModes.size(); i++) {
            // Reset on every pass so a value with no known label gets an empty string, not the
            // previous row's text.
            showString = "";
            value = listModes.get(i);
            // The four known modes map to localized labels; a value that matches none of them
            // still gets a row, with an empty label.
            if (CameraFlipMode.CLOSE.getDpValue().equals(value)){
                showString = context.getString(R.string.ipc_settings_status_off);
            }else if (CameraFlipMode.HORIZONTAL.getDpValue().equals(value)){
                showString = context.getString(R.string.ipc_settings_flip_horizontal);
            }else if (CameraFlipMode.VERTICAL.getDpValue().equals(value)){
                showString = context.getString(R.string.ipc_settings_flip_vertical);
            }else if (CameraFlipMode.ROTATE180.getDpValue().equals(value)){
                showString = context.getString(R.string.ipc_settings_flip_rotate);
            }
            // A row is checked when its value equals the current mode turned into a string, so the
            // range and the current mode must share that textual form; the current mode is read
            // again for each row.
            item = DelegateUtil.generateCheckItem(getId() + value, showString, NormaItem.LOCATE.MIDDLE,value.equals(String.valueOf(mISyteNoCamera.getMirrorFlipMode())));
            dataList.add(item);
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Removes the getId() prefix added when the rows were built, so the id "FuncReversalMode"
        // plus v gives back v; type and status are ignored.
        String value = id.substring(getId().length());
        Message msg = new Message();
        msg.what = msgWhat;
        // The raw value string travels as obj, for whatever handles msgWhat to apply.
        msg.obj = value;
        handler.sendMessage(msg);
    }
}
