/*
 * Groups the view and model interfaces for a settings screen that lists enum-style options. The
 * view adds nothing to IBaseListView. The model adds operation dispatch by item id, plus the list
 * of items to display.
 */
package com.tuya.smart.ipc.panelmore.contract;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.model.IPanelMoreModel;

import java.util.List;

public interface CameraSettingCommonEnumContract {

    interface ICameraSettingCommonEnumView extends IBaseListView {
    }

    interface ICameraSettingCommonEnumModel extends IPanelMoreModel {
        void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isOpen);

        List<IDisplayableItem> getListShowData();


    }
}
