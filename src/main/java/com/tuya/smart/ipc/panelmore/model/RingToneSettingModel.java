/*
 * Builds the ring-tone settings list from two feature objects, RingToneFun and RingToneVolumeFun,
 * which the constructor creates once against the inherited camera. getListShowData rebuilds one
 * shared list from the supported features, and onClick passes a click to the feature whose id
 * matches. resetDpValue publishes a data point value and posts MSG_TOAST if the publish fails.
 * onDeviceDpUpdate posts MSG_UPDATE_LIST to the handler when the ring tune or chime volume data
 * point changes.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.func.RingToneFun;
import com.tuya.smart.ipc.panelmore.func.RingToneVolumeFun;

import java.util.ArrayList;
import java.util.List;

public class RingToneSettingModel extends BasePanelMoreModel {
    /**
     * Given to RingToneFun when it is built; all three MSG_ codes go through this model's handler.
     */
    public static final int MSG_SELECT_RINGTONE = 101;
    private List<ICameraFunc> funcList = new ArrayList<>();
    public static final int MSG_UPDATE_LIST = 102;
    private List<IDisplayableItem> displayableItems = new ArrayList<>();
    public static final int MSG_TOAST = 103;

    public RingToneSettingModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        initFuns();
    }

    private void initFuns() {
        funcList.add(new RingToneFun(MSG_SELECT_RINGTONE, mMQTTCamera));
        funcList.add(new RingToneVolumeFun(mMQTTCamera));
    }

    public List<IDisplayableItem> getListShowData() {
        // The same list instance is cleared and refilled on each call, so a caller still holding
        // an earlier result sees its contents change.
        displayableItems.clear();
        // The spacer always comes first, so the result has at least one item even when no feature
        // is supported.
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
                // Only failure is reported, with false as the MSG_TOAST payload; a successful
                // publish posts nothing.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_TOAST, false));
            }
        });
    }

    public void onClick(String operateId) {
        for (ICameraFunc func : funcList) {
            // Stops at the first feature whose id is an exact match; an id that matches no feature
            // is ignored.
            if (operateId.equals(func.getId())) {
                func.onOperate(operateId, ICameraFunc.OPERATE_TYPE.CLICK, true, mHandler);
                break;
            }
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        // Base handling runs first, then the refresh is posted only for the two chime data points.
        super.onDeviceDpUpdate(dpCode);
        if ("vth_chime_ring_tune".equals(dpCode) || "vth_chime_volume".equals(dpCode)) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
        }
    }
}
