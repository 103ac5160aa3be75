/*
 * Backs the ONVIF settings screen. The constructor registers four functions: switch, mode, IP and
 * password change. getShowList shows those the device supports, and onOperateClickItem hands
 * clicks to the function whose id matches. openOnVif turns the ONVIF switch on and, once
 * publishing succeeds, posts MSG_UPDATE_LIST to mHandler so the caller rebuilds the list.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifChangePwd;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifIP;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifMode;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * ONVIF model
 */
public class CameraOnvifModel extends BasePanelMoreModel implements ICameraOnvifModel {

    public static final int MSG_UPDATE_LIST = 1;
    public static final int MSG_ON_VIF_FORCE_CHANGE_PWD = 2;

    /**
     * Insertion order here sets the row order on screen.
     */
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraOnvifModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mAllFuncList.add(new FuncOnvifSwitch(mMQTTCamera));

        // The mode and password-change functions get click codes defined on ICameraSettingModel,
        // so their clicks report with those codes.
        mAllFuncList.add(new FuncOnvifMode(ICameraSettingModel.MSG_CLICK_ON_VIF_MODE, mMQTTCamera));

        mAllFuncList.add(new FuncOnvifIP(0, mMQTTCamera));

        mAllFuncList.add(new FuncOnvifChangePwd(ICameraSettingModel.MSG_CLICK_ON_VIF_CHANGE_PWD, mMQTTCamera));
    }

    private List<IDisplayableItem> getShowData() {
        // Unlike the other panel models, no spacer is added; if nothing is supported, the returned
        // list is empty.
        mData.clear();
        for (ICameraFunc item : mAllFuncList) {
            if (item.isSupport()) {
                mData.addAll(item.getDisplayableItemClassType(mContext));
            }
        }
        return mData;
    }

    /**
     * @param id     功能的ID
     * @param type   事件类型-外层调用方业务无需关心
     * @param status 获取状态
     */
    @Override
    public void onOperateClickItem(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        // Only an exact id match counts here, with no prefix matching. The loop does not break, so
        // every function with that id is called.
        for (ICameraFunc item : mAllFuncList) {
            if (item.getId().equals(id)) {
                item.onOperate(id, type, status, mHandler);
            }
        }
    }

    @Override
    public void openOnVif() {
        mMQTTCamera.publishDP("onvif_switch", true, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                // Only success triggers a refresh.
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public List<IDisplayableItem> getShowList() {
        return getShowData();
    }

}
