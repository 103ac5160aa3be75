/*
 * Contract for the ONVIF mode screen model: supply its display items and accept item operations by
 * func id and type.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraOnvifModeModel {

    List<IDisplayableItem> getListShowData();

    void onOperate(String funcId, ICameraFunc.OPERATE_TYPE type, boolean needConfirm);
}
