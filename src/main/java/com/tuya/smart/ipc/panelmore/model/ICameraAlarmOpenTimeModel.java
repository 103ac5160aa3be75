/*
 * Lets the presenter read and set the motion alarm's all-day flag and its time-piece string. It
 * also asks whether DPs 114 and 135 are supported.
 */
package com.tuya.smart.ipc.panelmore.model;

/**
 * The calls its presenter makes on the model of this settings screen.
 */
public interface ICameraAlarmOpenTimeModel extends IPanelMoreModel {

    boolean isMotionAllTimeOpen();

    boolean isSupportDp114();

    boolean isSupportDp135();

    String getMotionMonitorTimePieceValue();

    void setMotionAlarmModelAll(boolean isAll);

    void setMotionMonitorTimePieceValue(String times);
}
