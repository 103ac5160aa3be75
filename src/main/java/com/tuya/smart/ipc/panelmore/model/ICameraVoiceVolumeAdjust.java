/*
 * Adds the row list, a click keyed by id, and a progress change keyed by id that carries an int
 * volume.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import java.util.List;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraVoiceVolumeAdjust extends IPanelMoreModel {

    void onOperateClickItem(String id);

    void onProgressChanged(String id, int volume);

    List<IDisplayableItem> getListShowData();
}
