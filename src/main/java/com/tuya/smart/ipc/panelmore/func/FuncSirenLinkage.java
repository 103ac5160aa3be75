/*
 * Shows one switch row for alarm linkage, backed by the ipc_local_link data point. The switch
 * state comes from the device's queried DP value. Toggling publishes the new boolean, and both
 * publish outcomes make the Handler receive a list-update message followed by a success or failure
 * message. The three message codes are public so the Handler's owner can match them.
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
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警联动
 */
public class FuncSirenLinkage extends DpFunc {

    /**
     * These are posted to the caller's Handler from the publish callback, so they must not clash
     * with other what codes that Handler uses.
     */
    public static final int MSG_UPDATE_LIST = 1678;
    public static final int MSG_OPERATE_SUCC = 1679;
    public static final int MSG_OPERATE_FAIL = 1680;

    public FuncSirenLinkage(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {

        // Boolean.TRUE.equals turns a missing or non-true value into false, so an unknown DP state
        // shows the switch off.
        boolean isOpen = Boolean.TRUE.equals(mISyteNoCamera.queryValueByDPCode("ipc_local_link", Boolean.class));
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE, isOpen);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // The entry appears only when a manager exists and it reports the ipc_local_link DP as
        // supported.
        return mISyteNoCamera != null && mISyteNoCamera.querySupportByDPCode("ipc_local_link");
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isChecked, final Handler mHandler) {

        // Without a manager the toggle is dropped and no message is posted, so the list is not
        // refreshed.
        if (mISyteNoCamera != null) {
            mISyteNoCamera.publishDP("ipc_local_link", isChecked, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    // MSG_UPDATE_LIST goes first on both paths, so the switch is rebuilt from the
                    // queried DP value whether or not the publish succeeded.
                    mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                }

                @Override
                public void onPublishDpsFail(String errorCode, String errorMsg) {
                    // errorCode and errorMsg are not forwarded; the Handler receives only the bare
                    // failure code.
                    mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
            });
        }
    }

    @Override
    String getDescribe(Context context) {
        // Returns null because the row label comes from getNameResId, not from a description.
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public String getId() {
        return "FuncSirenLinkage";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_alarm_linkage;
    }

}
