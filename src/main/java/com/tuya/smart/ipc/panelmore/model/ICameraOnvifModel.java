/*
 * Adds a row list named getShowList, an item operation keyed by id, OPERATE_TYPE and boolean, and
 * a no-argument openOnVif; every action returns void.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import java.util.List;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraOnvifModel extends IPanelMoreModel {

    void onOperateClickItem(String id, ICameraFunc.OPERATE_TYPE type, boolean status);

    void openOnVif();

    List<IDisplayableItem> getShowList();
}
