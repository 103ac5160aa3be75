/*
 * Playback directory result carrying two views of the available dates: a map of string keys to
 * string lists, and a list of date beans.
 */
package com.tuya.smart.ipc.panel.api.playback.bean;

import java.util.List;
import java.util.Map;

public class PlayBackMonthDataBean {
    /**
     * 回放目录
     */
    private Map<String, List<String>> monthDayMap;

    /**
     * 回放目录，根据时间排序，且把有回放的月份归属于同一个集合
     */
    private List<PlayBackDateBean> dayList;

    /**
     * Both collections are kept by reference; no sorting or grouping happens here, so whatever
     * order the caller supplied is kept.
     */
    public PlayBackMonthDataBean(Map<String, List<String>> monthDayMap, List<PlayBackDateBean> dayList) {
        this.monthDayMap = monthDayMap;
        this.dayList = dayList;
    }

    public List<PlayBackDateBean> getDayList() {
        return dayList;
    }

    public Map<String, List<String>> getMonthDayMap() {
        return monthDayMap;
    }

    @Override
    public String toString() {
        return "PlayBackMonthDataBean{" +
                "monthDayMap=" + monthDayMap +
                ", dayList=" + dayList +
                '}';
    }
}
