/*
 * Shows the camera's power source as a read-only settings row. It first asks the device manager
 * whether the feature exists, then reads the current mode value and maps it to a text label. The
 * list it builds holds a check-click row with the feature name and that label, followed by a
 * spacer row. onOperate is empty, so tapping the row sends nothing to the device.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncElectricMode extends DpFunc {

    public FuncElectricMode(ITuyaMqttCameraDeviceManager iSyteNoCamera ) {
        super(iSyteNoCamera );
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.ELECTRIC_MODE.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_electric_power_source;
    }

    /**
     * Returns false when no device manager was given, so support is never queried on a null
     * manager.
     */
    @Override
    public boolean isSupport() {
        if (null != mISyteNoCamera){
            return mISyteNoCamera.isSupportElectricMode();
        }else {
            return false;
        }
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override

    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {

        List<IDisplayableItem> dataList = new ArrayList<>();
        // The mode value comes back as an Object, and converting it through its string form lets
        // either a numeric or a text value parse; for example, "1" or 1 both become 1.
        int current = Integer.parseInt(String.valueOf(mISyteNoCamera.getElectricModeValue()));
        // Stays null for any value other than 0 (the _batt string) or 1 (the _wire string), and
        // that null is what gets passed on as the row's second text.
        String describe = null;
        if ( current == 0 ) {
            describe = context.getString(R.string.ipc_electric_power_source_batt);
        }else if ( current == 1 ) {
            describe = context.getString(R.string.ipc_electric_power_source_wire);
        }

        IDisplayableItem item = DelegateUtil.generateCheckClickItem(
                getId(),
                getDescribe(context),
                describe,
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                false
        );
        dataList.add(item);
        // The spacer always follows the power-source row, so the next entry starts after a gap.
        dataList.add(new SpaceItem());
        return dataList;
    }


    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getElectricModeValue();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {

    }


}
