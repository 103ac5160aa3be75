/*
 * Implemented by IPCCameraMessageCenterActivity, which the presenter drives with lists, the
 * month's days, the edit state and the delete count.
 */
package com.tuya.smart.ipc.messagecenter.view;

import android.content.Intent;

import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;
import java.util.Map;

/** The page of a camera's alarm list. */
public interface IMoreMotionView {
    /** The days with alarms, "dd" under each "yyyyMM". */
    void updateCalendarData(Map<String, List<String>> dayMap);

    /** Asks the presenter for the days of the month shown. */
    void queryCalendarData();

    void gotoActivity(Intent intent);

    /**
     * True shows the check boxes and the delete button; false hides them.
     */
    void changeMotionRecycleView(boolean edit);

    void updateDeleteMessageCount(int count);

    void showLoading();

    void hideLoading();

    void updateMotionView(List<CameraMessageBean> list);

    /**
     * Removes every row and shows the empty text.
     */
    void deleteAllView();

    void updateClassifyData(List<CameraMessageClassifyBean> list);
}
