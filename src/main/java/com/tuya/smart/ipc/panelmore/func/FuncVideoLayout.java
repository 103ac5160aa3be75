/*
 * Adds the entry for the camera's video layout setting when the device reports video layout
 * support. It keeps the DevFunc defaults for id and item building. It supplies only the name
 * resource, the support test and the mapping key. FuncVideoLayoutChoose lists the individual
 * layout modes under the same support flag.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

public class FuncVideoLayout extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncVideoLayout(ITuyaMqttCameraDeviceManager iSyteNoCamera, int showingMsg) {
        super(showingMsg);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.isSupportVideoLayout();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // No extra items are added; whatever DevFunc builds is returned as is.
        List<IDisplayableItem> dataList = super.getDisplayableItemClassType(context);
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_video_layout;
    }

    /**
     * @return 返回本功能需要映射的模块名称
     */
    @Override
    public String dynamicTypeName() {
        return "cameraSetting_videoLayoutCfgItem";
    }
}
