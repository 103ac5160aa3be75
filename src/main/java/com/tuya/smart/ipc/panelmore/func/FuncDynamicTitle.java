/*
 * Produces a plain title row from a caller-supplied string resource and dynamic type name.
 * Visibility is fixed at construction, and the two-argument constructor makes it true. The value
 * given to the base constructor, which the other rows use for their click message, is -1 here.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

public class FuncDynamicTitle extends DevFunc {

    private String dynamicTypeName;
    private boolean isSupport;
    private int nameResId;

    public FuncDynamicTitle(String dynamicTypeName, int nameResId) {
        this(dynamicTypeName, nameResId, true);
    }

    public FuncDynamicTitle(String dynamicTypeName, int nameResId, boolean isSupport) {
        super(-1);
        this.dynamicTypeName = dynamicTypeName;
        this.nameResId = nameResId;
        this.isSupport = isSupport;
    }

    @Override
    public int getNameResId() {
        return nameResId;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        // The title's id comes from the inherited getId, since this class does not override it.
        IDisplayableItem titleItem = DelegateUtil.generateTitleItem(getId(), context.getString(getNameResId()));
        mData.add(titleItem);
        return mData;
    }

    @Override
    public boolean isSupport() {
        return isSupport;
    }

    @Override
    public String dynamicTypeName() {
        return this.dynamicTypeName;
    }
}
