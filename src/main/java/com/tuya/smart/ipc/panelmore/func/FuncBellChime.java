/*
 * Builds the single settings row for the bell chime type, with a subtitle naming the chime mode
 * the camera currently reports. getDisplayableItemClassType delegates to getDataList, which maps
 * each ChimeMode dp value to its label resource and looks up the camera's current chime value.
 * isSupport and the subtitle lookup both rest on isSupportChime from the same camera manager.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 铃声设置
 */
public class FuncBellChime extends DevFunc {
    /**
     * Camera manager queried for chime support and for the current chime value; set once by the
     * constructor.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncBellChime(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        return getDataList(context);
    }

    private List<IDisplayableItem> getDataList(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        Map<String, Integer> modelMap = new HashMap<>();
        modelMap.put(ChimeMode.WITHOUT.getDpValue(), R.string.ipc_chime_type_without);
        modelMap.put(ChimeMode.MECHIANEL.getDpValue(), R.string.ipc_chime_type_mechanical);
        modelMap.put(ChimeMode.DIGITAL.getDpValue(), R.string.ipc_chime_type_digital);
        modelMap.put(ChimeMode.DIGIT.getDpValue(), R.string.ipc_chime_type_digit);
        // Stays null when chime is unsupported or when the reported value matches none of the four
        // mapped modes, so the row then shows no subtitle.
        String subtTitle = null;
        if (mTuyaCamera.isSupportChime()) {
            // For example, if this returns ChimeMode.DIGITAL's dp value, containsKey succeeds and
            // the subtitle becomes the ipc_chime_type_digital text.
            String value = (String) mTuyaCamera.getChimeValue();
            if (modelMap.containsKey(value)) {
                Integer resId = modelMap.get(value);
                subtTitle = context.getString(resId);
            }
        }
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), subtTitle, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportChime();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_chime_type;
    }
}
