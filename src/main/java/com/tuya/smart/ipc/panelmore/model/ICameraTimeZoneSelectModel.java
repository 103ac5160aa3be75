/*
 * Adds the row list and an onOperate that takes only an id, with no type or state.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import java.util.List;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraTimeZoneSelectModel extends IPanelMoreModel {

    List<IDisplayableItem> getListShowData();

    void onOperate(String id);
}
