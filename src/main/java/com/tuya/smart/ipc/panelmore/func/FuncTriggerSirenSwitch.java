/*
 * Builds the auto siren switch under an "auto" section title and publishes the "ipc_auto_siren" DP
 * when the switch changes. Support is checked by that same DP code. The push success and failure
 * codes go to the superclass, and onOperate's publish passes genCommonCallBack(handler) as the
 * result callback.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncTriggerSirenSwitch extends DpFunc {

    public FuncTriggerSirenSwitch(int pushSuccessAction, int pushFailAction, ITuyaMqttCameraDeviceManager smartCamera) {
        super(pushSuccessAction, pushFailAction, smartCamera);
    }

    @Override
    public String getId() {
        // A fixed id; onOperate ignores the id it receives, so the id serves only to label the
        // row.
        return "FuncTriggerSirenSwitch";
    }


    @Override
    public int getNameResId() {
        return R.string.ipc_settings_trigger_siren;
    }

    @Override
    public boolean isSupport() {
        // This method checks for a null manager, but getDisplayableItemClassType and onOperate use
        // the manager without that check.
        return mISyteNoCamera!=null && mISyteNoCamera.querySupportByDPCode("ipc_auto_siren");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        // 设置主标题为自动管理分组
        IDisplayableItem titleItem = DelegateUtil.generateTitleItem("", context.getString(R.string.ipc_settings_auto));
        // Inserting at index 0 keeps the title ahead of the switch. On this empty list it is the
        // same as a plain add.
        dataList.add(0,titleItem);

        // The label comes from getDescribe. SINGLE marks the switch as the only row under the
        // title, and its state is read from isTriggerSireOpen when the list is built.
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.SINGLE, mISyteNoCamera.isTriggerSireOpen());
        dataList.add(item);

        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // The new switch state is published as the DP value, and success or failure comes back
        // through the callback that genCommonCallBack builds from handler.
        mISyteNoCamera.publishDP("ipc_auto_siren",status,genCommonCallBack(handler));
    }

    @Override
    Object getCurrentValue() {
        // Returns null, because the switch state is read directly through isTriggerSireOpen in the
        // row builder.
        return null;
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(R.string.ipc_settings_trigger_siren);
    }
}
