/*
 * Read-only row showing where a shared device came from: the label is a fixed string resource and
 * the trailing text is whatever setShareFrom last stored. It implements ICameraFunc directly, is
 * always supported, does nothing in onOperate, and lets the before-operate intercept continue at
 * once. Its id is the string form of its name resource id.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.ITuyaCameraSettingInterceptCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享来源
 */
public class FuncDevFrom implements ICameraFunc {

    /**
     * One list is reused: each call to getDisplayableItemClassType clears and refills it, so a
     * list returned earlier changes on the next call.
     */
    private List<IDisplayableItem> dataList;
    private String mShareFrom;

    public FuncDevFrom() {
        dataList = new ArrayList<>();
        // Starts empty so the row shows blank text, not null, until setShareFrom is called.
        mShareFrom = "";
    }

    public void setShareFrom(String mShareFrom) {
        this.mShareFrom = mShareFrom;
    }

    @Override
    public String getId() {
        return String.valueOf(getNameResId());
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        dataList.clear();
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()),
                mShareFrom, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, false);
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {

    }

    @Override
    public int getNameResId() {
        return R.string.ty_share_beshared;
    }

    @Override
    public String dynamicTypeName() {
        return "CameraSetting_besharedItem";
    }

    @Override
    public void beforeOperate(ITuyaCameraSettingInterceptCallback func) {
        // Continues immediately, with no checks before the operation.
        func.onContinue();
    }
}
