/*
 * Builds a section header row. Its text resource and its visibility are set through setters after
 * construction. The text is resolved from nameResId only when the list is built.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

public class FuncTitle extends DevFunc {
    /**
     * This is 0 until setNameResId is called, and it must be set before the list is built:
     * getString(0) throws Resources.NotFoundException.
     */
    private int nameResId;

    /**
     * Defaults to true, so the header shows unless setSupport(false) is called.
     */
    private boolean isSupport = true;

    public FuncTitle(int mMsgClick) {
        super(mMsgClick);
    }

    @Override
    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem titleItem = DelegateUtil.generateTitleItem(getId(), context.getString(getNameResId()));
        dataList.add(titleItem);
        return dataList;
    }
}
