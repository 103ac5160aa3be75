/*
 * Adds one spacer row with a name resource of 0, and leaves support checks and the dynamic type
 * name to the DevFunc defaults.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;

import java.util.ArrayList;
import java.util.List;

public class FuncEmptyItem extends DevFunc {

    public FuncEmptyItem() {
        // The click code is 0 here, while FuncEmpty passes -1.
        super(0);
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(new SpaceItem());
        return dataList;
    }
}
