/*
 * Lists the chime modes the camera offers as check rows, marks the current one, and publishes a
 * chosen mode to the chime_settings dp. Rows come from getChimeRange, filtered to the four
 * ChimeMode values that have labels. Each row id is getId followed by the enum constant name, and
 * onOperate reverses that to find the mode, send its dp value and report the outcome to the
 * handler.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuncChangeChime extends DpFunc {

    public FuncChangeChime(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncChangeChime";
    }
    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null&& mISyteNoCamera.isSupportChime();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        return getDataList(context);
    }

    private List<IDisplayableItem> getDataList(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Only range entries found in this map produce rows, so a range value outside these four
        // modes is skipped without notice.
        Map<String, Integer> modelMap = new HashMap<>();
        modelMap.put(ChimeMode.WITHOUT.getDpValue(),R.string.ipc_chime_type_without);
        modelMap.put(ChimeMode.MECHIANEL.getDpValue(),R.string.ipc_chime_type_mechanical);
        modelMap.put(ChimeMode.DIGITAL.getDpValue(),R.string.ipc_chime_type_digital);
        modelMap.put(ChimeMode.DIGIT.getDpValue(),R.string.ipc_chime_type_digit);
        List<String> listModes = mISyteNoCamera.getChimeRange();
        String value = (String) mISyteNoCamera.getChimeValue();
        for (String chimeMode:listModes) {
            if(modelMap.containsKey(chimeMode)){
                Integer resId = modelMap.get(chimeMode);
                // The row id uses the enum name rather than the dp value, because onOperate turns
                // it back into a mode with ChimeMode.valueOf.
                ChimeMode mode = ChimeMode.getModeByValue(chimeMode);
                if (chimeMode.endsWith(value)) {
                    dataList.add(DelegateUtil.generateCheckItem(getId() + mode.name(), context.getString(resId),NormaItem.LOCATE.MIDDLE,true) );
                } else {
                    dataList.add(DelegateUtil.generateCheckItem(getId() + mode.name(), context.getString(resId),NormaItem.LOCATE.MIDDLE,false) );
                }
            }
        }
        return dataList;
    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // For example, the id "FuncChangeChimeDIGITAL" yields "DIGITAL", so ChimeMode.DIGITAL's dp
        // value is published; success posts 1101 and failure posts 1102.
        String name = id.substring(getId().length(), id.length());
        mISyteNoCamera.publishDP("chime_settings", ChimeMode.valueOf(name).getDpValue(), new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                handler.sendEmptyMessage(1101);
            }

            @Override
            public void onPublishDpsFail(String code, String error) {
                handler.sendEmptyMessage(1102);
            }
        });
    }

    @Override
    public String getDescribe(Context context) {
        return null;
    }

    /**
     * Returns the raw chime value from the camera, the same value the rows are matched against.
     */
    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getChimeValue();
    }
}
