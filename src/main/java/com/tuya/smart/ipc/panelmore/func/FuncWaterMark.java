/*
 * Exposes the on-screen watermark as an on/off switch row bound to the camera manager. The id is
 * the WATERMARK action name. The switch starts from isWaterMarkOpen when the list is built. Each
 * toggle is forwarded as is to enableWaterMark, and no message is posted to the handler.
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

public class FuncWaterMark extends DpFunc {
    public FuncWaterMark(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        // Enum name, so the id equals the string form of the WATERMARK action.
        return CameraNotifyModel.ACTION.WATERMARK.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_osd_watermark;
    }

    @Override
    public boolean isSupport() {
        // Shown only when the device reports watermark support.
        return mISyteNoCamera.isSupportWaterMark();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE, mISyteNoCamera.isWaterMarkOpen());
        dataList.add(item);
        return dataList;
    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // The switch's new status is the only input used.
        mISyteNoCamera.enableWaterMark(status);
    }

    @Override
    Object getCurrentValue() {
        // Autoboxed to a Boolean to fit the Object return type of DpFunc.
        return mISyteNoCamera.isWaterMarkOpen();
    }

    @Override
    public String getDescribe(Context context) {
        return "";
    }

}
