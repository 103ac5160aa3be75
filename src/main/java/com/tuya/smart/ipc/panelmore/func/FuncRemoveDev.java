/*
 * Builds a bold button row labelled with the cancel_connect string, with an optional blank spacer
 * row before it when the constructor flag asks for one. It does not override isSupport, so whether
 * the row shows is left to the DevFunc base.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.ButtonItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除设备
 */

public class FuncRemoveDev extends DevFunc {

    /**
     * Set once in the constructor; when true, getDisplayableItemClassType puts a SpaceItem before
     * the button, so the list has two rows instead of one.
     */
    private boolean isShowSpace;

    public FuncRemoveDev(int mMsgClick, boolean isShowSpace) {
        super(mMsgClick);
        this.isShowSpace = isShowSpace;
    }

    @Override
    public int getNameResId() {
        return R.string.cancel_connect;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        if (isShowSpace)
            dataList.add(new SpaceItem());
        ButtonItem item = DelegateUtil.generateButtonItem(getId(), context.getString(getNameResId()));
        item.setBold(true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return "CameraSetting_removeCfgItem";
    }
}
