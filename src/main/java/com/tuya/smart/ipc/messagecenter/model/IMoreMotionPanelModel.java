/*
 * Declares what the alarm list's presenter asks of its model. This covers message queries by time
 * range and message codes, the month's dates and the alarm kinds. It also covers the messages
 * checked for deletion and the edit mode.
 */
package com.tuya.smart.ipc.messagecenter.model;

import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;
import java.util.Map;

/** A camera's alarm list: a day's alarms of some kinds, the days with alarms, the ones checked for deletion. */
public interface IMoreMotionPanelModel {

    /** Whether the list is being edited (state above 0) and what the edit did. */
    enum SelectModeEnum {
        /**
         * The alarm list page sends UN_EDIT to leave edit mode and SELECT_NONE to enter it.
         */
        UN_EDIT(0),
        EDIT(1),
        SELECT_ALL(2),
        SELECT_NONE(3);

        private final int state;

        /**
         * Each constant carries a fixed number, 0 to 3 in declaration order, which getState
         * returns.
         */
        SelectModeEnum(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    void queryCameraMessageList(int startTime, int endTime, String[] types);

    void queryOtherDayMessageList(int utcStart, int utcEnd, String[] types);

    void addDeleteCameraMessage(CameraMessageBean bean);

    void deleteCameraMessage();

    void queryDatesByMonth(int year, int month);

    Map<String, List<String>> getDateMap();

    void queryCameraMessageClassify(String devId);

    List<CameraMessageClassifyBean> getCameraMessageClassify();

    void onCheckVideoClick(CameraMessageBean bean);

    boolean getNotSupportOSDByDevice();

    boolean disableClickSeeMore();

    int getWaitingDeleteMessageCount();

    void addAllDeleteMessageList();

    List<CameraMessageBean> getCameraMessageList();

    void clearDeleteMessageList();

    /**
     * Holds the mode that the list page's edit button switches.
     */
    void setSelectMode(SelectModeEnum mode);

    SelectModeEnum getSelectMode();

    boolean isInitCamera();

    void onDestroy();
}
