/*
 * isExistSDCard is void, unlike isSDCardRecordSwitch, so any answer it yields has to arrive some
 * other way; clicks, switches and checks are separate id-keyed calls, and onDeviceDpUpdate takes a
 * DP code.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import java.util.List;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface IStorageCardModel extends IPanelMoreModel {

    boolean isSDCardRecordSwitch();

    void isExistSDCard();

    List<IDisplayableItem> getListShowData();

    void onOperateClick(String id);

    void onOperateSwitch(String id, boolean isOn);

    void onOperateCheck(String id, boolean isOpen);

    void requestSDFormatPercent();

    void requestSDStorage();

    void formatSDCard();

    void requestSDCardUMount();

    void onDeviceDpUpdate(String dpCode);
}
