/*
 * Builds the screen settings list from auto-wake, off-time and lightness features, created once in
 * the constructor. getListShowData rebuilds a shared list from the supported features,
 * resetDpValue publishes a value and posts MSG_TOAST on failure, and onDeviceDpUpdate posts
 * MSG_UPDATE_LIST when any of the three screen data points changes. This model has no method for
 * routing clicks or checks.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.func.ScreenAutoWakeFun;
import com.tuya.smart.ipc.panelmore.func.ScreenLightNessFun;
import com.tuya.smart.ipc.panelmore.func.ScreenOffTimeFun;

import java.util.ArrayList;
import java.util.List;

public class ScreenSettingModel extends BasePanelMoreModel {
    private String TAG = ScreenSettingModel.class.getSimpleName();
    private List<ICameraFunc> funcList = new ArrayList<>();
    public static final int MSG_UPDATE_LIST = 101;
    List<IDisplayableItem> displayableItems = new ArrayList<>();
    public static final int MSG_TOAST = 102;

    public ScreenSettingModel(Context mContext, String mDevId, SafeHandler handler) {
        super(mContext, mDevId, handler);
        initFun();
    }

    /**
     * The order of these adds sets the order of the rows that getListShowData returns.
     */
    private void initFun() {
        funcList.add(new ScreenAutoWakeFun(mMQTTCamera));
        funcList.add(new ScreenOffTimeFun(mMQTTCamera));
        funcList.add(new ScreenLightNessFun(mMQTTCamera));
    }

    public List<IDisplayableItem> getListShowData() {
        // The same list instance is reused, so results from earlier calls change when this runs
        // again.
        displayableItems.clear();
        // The spacer is always the first item, so the list is never empty.
        displayableItems.add(new SpaceItem(20));
        for (ICameraFunc func : funcList) {
            if (func.isSupport()) {
                List<IDisplayableItem> items = func.getDisplayableItemClassType(mContext);
                displayableItems.addAll(items);
            }
        }
        return displayableItems;
    }

    public void resetDpValue(String dpCode, Object value) {
        mMQTTCamera.publishDP(dpCode, value, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {

            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                // A failed publish posts MSG_TOAST with false; success posts nothing.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_TOAST, false));
            }
        });
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        super.onDeviceDpUpdate(dpCode);
        // Other data point codes get only the base handling and no list refresh.
        if ("screen_auto_awake".equals(dpCode) || "screen_off_time".equals(dpCode) || "screen_lightness".equals(dpCode)) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
        }
    }
}
