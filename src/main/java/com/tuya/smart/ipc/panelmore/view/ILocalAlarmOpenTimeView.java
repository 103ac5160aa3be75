/*
 * Times arrive as a String array, a boolean toggles the all-day panel, and an error dialog and
 * finishing complete it.
 */
package com.tuya.smart.ipc.panelmore.view;

/**
 * The motion alarm's time range screen: all day or from-to.
 */
public interface ILocalAlarmOpenTimeView {

    void setMitionTimePiece(String[] times);

    void showAllPanelView(boolean isAllTime);

    void showErrorDialog();

    void finishActivity();
}
