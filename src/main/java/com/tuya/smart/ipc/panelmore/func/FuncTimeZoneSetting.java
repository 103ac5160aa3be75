/*
 * Builds one click-through row for time zone settings. Its label is a fixed English text, not a
 * string resource, and the click code from the constructor goes to the superclass.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

public class FuncTimeZoneSetting extends DevFunc {
    public FuncTimeZoneSetting(int mMsgClick) {
        super(mMsgClick);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The label is a literal, so it is not translated, and this row does not use getNameResId.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), "Time zone setting", "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public int getNameResId() {
        // Returns 0, meaning there is no name resource; this class never resolves it, because the
        // row uses the literal label.
        return 0;
    }
}
