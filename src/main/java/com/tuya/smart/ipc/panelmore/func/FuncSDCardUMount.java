/*
 * Adds a tappable SD card removal row with a spacer before it. Support is not queried from a
 * device: it is the boolean given to the constructor, and the click message id goes to the DevFunc
 * base.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncSDCardUMount extends DevFunc {
    /**
     * Fixed at construction; isSupport returns it unchanged.
     */
    private boolean isSupport;

    public FuncSDCardUMount(int mMsgClick, boolean isSupport) {
        super(mMsgClick);
        this.isSupport = isSupport;
    }

    @Override
    public String getId() {
        return "FuncSDCardUMount";
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The spacer is always added first, so the list always has two rows.
        dataList.add(new SpaceItem());
        // The row id comes from the getId override, "FuncSDCardUMount".
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_remove;
    }

    @Override
    public boolean isSupport() {
        return isSupport;
    }


}
