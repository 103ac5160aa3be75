/*
 * Shows an ONVIF on/off switch preceded by a spacer, and turns switch changes into a publish of
 * the "onvif_switch" data point. Turning the switch on is blocked while "onvif_pw_changed" reads
 * false. In that case the handler gets message 2 and then message 1, and nothing is published.
 * Otherwise the new state is published, and message 1 is posted on success.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncOnvifSwitch extends DpFunc {
    public FuncOnvifSwitch(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(R.string.ipc_settings_onvif_switch);
    }

    @Override
    Object getCurrentValue() {
        return "";
    }

    @Override
    public String getId() {
        return "FuncOnvifSwitch";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem spaceitem = new SpaceItem();
        dataList.add(spaceitem);
        // The switch reads as on only when the query returns Boolean.TRUE. Null and false both
        // show it off.
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(),
                getDescribe(context), NormaItem.LOCATE.SINGLE,
                Boolean.TRUE.equals(mISyteNoCamera.queryValueByDPCode("onvif_switch", Boolean.class)));
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler) {
        // Operations other than SWITCH are ignored.
        if (type == ICameraFunc.OPERATE_TYPE.SWITCH) {
            if (status) {
                // Only Boolean.FALSE blocks the change. A null value lets the enable go through to
                // the publish.
                Boolean onvif_pw_changed = mISyteNoCamera.queryValueByDPCode("onvif_pw_changed", Boolean.class);
                // The default password has not been changed yet: ask for it instead of enabling
                if (Boolean.FALSE.equals(onvif_pw_changed)) {
                    // The two messages are queued in this order, so the handler receives 2 before
                    // 1.
                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
            // Switching off skips the password check and publishes false directly.
            mISyteNoCamera.publishDP("onvif_switch", status, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    // Message 1 is posted only on success. A failed publish posts nothing to the
                    // handler.
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onPublishDpsFail(String errorCode, String errorMsg) {
                }
            });
        }
    }
}
