/*
 * Result holder for a playback query by day and page: a success flag plus the recording fragment
 * list and the event list.
 */
package com.tuya.smart.camera.panelimpl.playback.bean;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

public class QueryDataByDayAndPageResult {
    private boolean success;
    private List<TimePieceBean> fragmentTimeList;
    private List<TimePieceBean> eventTimeList;

    /**
     * Both lists are kept by reference and may be null; the constructor makes no copy and no
     * check.
     */
    public QueryDataByDayAndPageResult(boolean success, List<TimePieceBean> fragmentTimeList, List<TimePieceBean> eventTimeList) {
        this.success = success;
        this.fragmentTimeList = fragmentTimeList;
        this.eventTimeList = eventTimeList;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<TimePieceBean> getEventTimeList() {
        return eventTimeList;
    }

    public List<TimePieceBean> getFragmentTimeList() {
        return fragmentTimeList;
    }
}
