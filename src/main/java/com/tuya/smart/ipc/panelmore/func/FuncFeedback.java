/*
 * Adds a help-and-feedback row whose tap carries the message code passed in. Row building is left
 * to DevFunc, and the row is named "cameraSetting_feedbackCfgItem" for the dynamic layout.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

public class FuncFeedback extends DevFunc {

    public FuncFeedback(int msgClick) {
        super(msgClick);
    }

    @Override
    public int getNameResId() {
        return R.string.help_and_feedback;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Only delegates, so any change to DevFunc's default row appears here too.
        return super.getDisplayableItemClassType(context);
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_feedbackCfgItem";
    }

}
