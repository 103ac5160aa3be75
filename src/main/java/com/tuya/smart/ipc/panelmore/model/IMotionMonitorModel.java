/*
 * Reads come in support and state pairs for motion monitoring, sound check and the motion screen,
 * plus support-only reads for polygon areas and linkage; getScreenNapShot here returns a boolean,
 * unlike IScreenNapShotModel's void method of the same name.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The motion detection screen's model: its rows and what the device supports and has on.
 */
public interface IMotionMonitorModel extends IPanelMoreModel {

    boolean isSupportMotionMonitor();

    boolean isMotionMonitorOpen();

    boolean isSupportSoundCheck();

    boolean isSoundOpen();

    boolean isSupportMotionScreen();

    boolean isSupportDetectionPolygonArea();

    boolean isMotionScreenOpen();

    boolean getScreenNapShot();

    boolean isSupportMotionLinked();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status);

    List<IDisplayableItem> getListShowData();

    ICameraFunc getFuncById(String id);
}
