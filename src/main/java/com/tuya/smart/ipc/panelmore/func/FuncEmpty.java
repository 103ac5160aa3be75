/*
 * Produces a single spacer row and reports the tag given to its constructor as its dynamic type
 * name, so each instance can carry its own name.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;

import java.util.ArrayList;
import java.util.List;

public class FuncEmpty extends DevFunc {

    private String tag;

    public FuncEmpty(String tag){
        // Uses -1 as the click code, and the name resource is 0, so the entry has neither its own
        // message code nor its own title.
        super(-1);
        this.tag = tag;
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

    @Override
    public String dynamicTypeName() {
        return tag;
    }
}
