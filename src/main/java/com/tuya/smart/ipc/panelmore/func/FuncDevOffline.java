/*
 * Models the offline-warning switch row in the camera settings list. Whether the row is offered is
 * fixed by the constructor's support flag, while the switch state comes from the second flag,
 * which setSupport can change later. Building the list yields one switch row showing that state.
 * Toggling it does no device work here and only posts the click message, carrying the new value,
 * to the handler.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDevOffline extends DevFunc {

    /**
     * Decides whether the row appears at all; only the constructor sets it.
     */
    private boolean isSupportOfflineNotice = false;
    private boolean isOfflineNotice = false;

    public FuncDevOffline(int msgOnOfflineNoticeClick, boolean isSupportOfflineNotice, boolean isOfflineNotice) {
        super(msgOnOfflineNoticeClick);
        this.isSupportOfflineNotice = isSupportOfflineNotice;
        this.isOfflineNotice = isOfflineNotice;
    }

    /**
     * Changes only the switch state shown the next time the row is built, not the value isSupport
     * returns.
     */
    public void setSupport(boolean offlineNotice) {
        isOfflineNotice = offlineNotice;
    }

    @Override
    public boolean isSupport() {
        return isSupportOfflineNotice;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        IDisplayableItem interactiveButtonItem = DelegateUtil.generateSwitchItem(FuncDevOffline.this.getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, isOfflineNotice);
        mData.add(interactiveButtonItem);
        return mData;
    }

    /**
     * id and op are ignored; extraInfo travels in the message built from the click message id, so
     * the receiver decides what to do with it.
     */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE op, boolean extraInfo, Handler handler) {
        handler.sendMessage(MessageUtil.getMessage(mMsgClick, extraInfo));
    }

    @Override
    public int getNameResId() {
        return R.string.ty_activator_off_line_warn;
    }

    /**
     * Returns the same key as dynamicTypeName, so the row id and its dynamic config name match.
     */
    @Override
    public String getId() {
        return "cameraSetting_offlineCfgItem";
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_offlineCfgItem";
    }
}
