/*
 * Adds a gateway device list row that is shown only for devices whose product category and
 * category code match fixed values. Those values are read from the device data that the IPC SDK's
 * home proxy holds. The row is a check-click item at the START position with an empty second text
 * and the last flag set to true. Taps use the message code handed to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class FuncIPCGatewyModel extends DevFunc {

    private String mDevId;

    public FuncIPCGatewyModel(String devId, int msgClick) {
        super(msgClick);
        mDevId = devId;
    }

    @Override
    public boolean isSupport() {
        // The device is looked up by id on every support check, and an unknown id or missing
        // product info returns false.
        DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null && deviceBean.getProductBean() != null) {
            String category = deviceBean.getProductBean().getCategory();
            String subCategory = deviceBean.getProductBean().getCategoryCode();
            // Both conditions must hold: category "sp", and a category code equal to one of the
            // two listed values. Calling equals on the literal keeps null values false instead of
            // throwing.
            return "sp".equals(category) && ("wf_zig_sp".equals(subCategory) || "wf_sub_sp".equals(subCategory));
        }
        return false;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_gateway_dev_list;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {

        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(
                getId(),
                context.getString(getNameResId()),
                "",
                NormaItem.LOCATE.START,
                CheckClickItem.CHECK_STATUS.NONE,
                true
        );
        dataList.add(item);
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        // The name under which the dynamic layout identifies this row.
        return "cameraSetting_gatewayCfgItem";
    }
}
