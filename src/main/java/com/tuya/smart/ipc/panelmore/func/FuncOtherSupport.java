/*
 * Presents the given list of ThirdControlBean entries as a single grid item in the settings list,
 * hidden when PadUtil.isPad() returns true. The stored list is passed straight to
 * generateGridListItem each time the items are built.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.ipc.camera.ui.R;
import com.syteno.stencil.utils.PadUtil;

import java.util.ArrayList;
import java.util.List;

public class FuncOtherSupport extends DevFunc {

    /**
     * The same list object the caller passed in. Changes the caller makes to it are picked up the
     * next time getDisplayableItemClassType runs.
     */
    private ArrayList<ThirdControlBean> mList;

    public FuncOtherSupport(int clickMsgWhat, ArrayList<ThirdControlBean> list) {
        super(clickMsgWhat);
        mList = list;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateGridListItem(getId(), mList);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return !PadUtil.isPad();
    }

    @Override
    public int getNameResId() {
        return R.string.ty_equipment_information;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_thirdPartyItem";
    }
}
