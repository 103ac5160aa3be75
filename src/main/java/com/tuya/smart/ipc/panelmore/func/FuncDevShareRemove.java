/*
 * Builds the remove-share button row. When no dynamic settings config exists for the context, a
 * spacer is put before the button so it stands apart from the rows above. When a config is
 * present, the button is added alone.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.utils.DynamicSettingManager;

import java.util.ArrayList;
import java.util.List;

public class FuncDevShareRemove extends DevFunc {
    public FuncDevShareRemove(int mMsgClick) {
        super(mMsgClick);
    }

    @Override
    public int getNameResId() {
        return R.string.ty_share_delete;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        // The config check runs each time the list is built, so the result holds one or two items.
        if (!DynamicSettingManager.getInstance().isDynamicConfigExist(context)) {
            mData.add(new SpaceItem());
        }
        IDisplayableItem button = DelegateUtil.generateButtonItem(FuncDevShareRemove.this.getId(), context.getString(getNameResId()));
        mData.add(button);
        return mData;
    }

    @Override
    public String dynamicTypeName() {
      return "CameraSetting_removeCfgItem";
    }
}
