/*
 * Unlike most screen models here it does not extend IPanelMoreModel, so it has no device id,
 * connection or lifecycle calls, and its rows are typed as wildcard IDisplayableItem<?>.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * A settings list whose row click opens its setting and whose slider row sends its new value to
 * the camera, answering through the callback.
 */
public interface ICameraRecordingTimeModel {

    List<IDisplayableItem<?>> getListShowData();

    void onOperateClickItem(String id);

    void onProgressChanged(String id, int progress, IPublishDpsCallback callback);
}
