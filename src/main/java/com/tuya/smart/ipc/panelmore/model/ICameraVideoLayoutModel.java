/*
 * Adds the row list, an operation whose boolean is named needConfirm rather than a state, and
 * chooseVideoLayoutMode, which takes a VideoLayoutMode and no Handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import java.util.List;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraVideoLayoutModel extends IPanelMoreModel {

    List<IDisplayableItem> getListShowData();

    void onOperate(String funcId, ICameraFunc.OPERATE_TYPE type, boolean needConfirm);

    void chooseVideoLayoutMode(VideoLayoutMode videoLayoutMode);
}
