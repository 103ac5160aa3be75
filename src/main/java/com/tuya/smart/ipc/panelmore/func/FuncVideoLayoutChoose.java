/*
 * Lists the video layout modes the camera reports as a group of check rows, one per mode, with the
 * camera's current layout checked. Each row id is this class's id followed by the mode's dp value.
 * onOperate strips that prefix again, parses the rest as an integer and posts it to the given
 * handler as message 17020. Description, current value and name resource return null or 0, because
 * each row's text comes from its mode.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncVideoLayoutChoose extends DpFunc {
    /**
     * Also serves as the id and as the prefix of every row id.
     */
    private static final String TAG = FuncVideoLayoutChoose.class.getSimpleName();

    public FuncVideoLayoutChoose(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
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
        // A null camera manager means no support, so no rows are offered.
        if (mISyteNoCamera != null) {
            return mISyteNoCamera.isSupportVideoLayout();
        }
        return false;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Relies on the camera manager being non-null, as checked by isSupport. A null range
        // yields an empty list.
        List<String> listModes = mISyteNoCamera.getVideoLayoutRange();
        if (listModes != null) {
            // Rows take START, MIDDLE and END by list position, so the range is expected to hold
            // at most three modes.
            NormaItem.LOCATE locates[] = {NormaItem.LOCATE.START, NormaItem.LOCATE.MIDDLE, NormaItem.LOCATE.END};
            for (int i = 0; i < listModes.size(); i++) {
                String mode = listModes.get(i);
                String showString = "";
                // A mode that matches none of ALL, FULL or ZOOM keeps an empty label but still
                // gets a row.
                if (VideoLayoutMode.ALL.getDpValue().equals(mode)) {
                    showString = context.getString(R.string.ipc_settings_video_layout_panozoom);
                } else if (VideoLayoutMode.FULL.getDpValue().equals(mode)) {
                    showString = context.getString(R.string.ipc_settings_video_layout_pano);
                } else if (VideoLayoutMode.ZOOM.getDpValue().equals(mode)) {
                    showString = context.getString(R.string.ipc_settings_video_layout_zoom);
                }

                // Example: for mode value "1" the id is "FuncVideoLayoutChoose1". The row is
                // checked only if "1" equals the camera's current layout value.
                IDisplayableItem item = DelegateUtil.generateCheckItem(getId() + listModes.get(i),
                        showString,
                        locates[i],
                        listModes.get(i).equals(mISyteNoCamera.getVideoLayoutValue()));

                dataList.add(item);
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Removes the getId() prefix, so "FuncVideoLayoutChoose1" yields "1". The mode must be an
        // integer string, or parseInt throws.
        String value = id.substring(getId().length());
        Message msg = new Message();
        msg.what = 17020;
        // The handler receives the parsed mode in obj; type and status are not used.
        msg.obj = Integer.parseInt(value);
        handler.sendMessage(msg);
    }
}
