/*
 * Groups the time zone page's view and model contracts. The model loads the list, reports the
 * current zone and changes it. The view shows the list and is told which id was applied.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.List;

/**
 * The time zone page's view and model.
 */
public interface ITimeZoneInter {

    interface ITimeZoneView {
        void updateItemList(List<TimezoneeBean> list);

        void updateTimeZoneSuccess(String timezoneId);
    }

    interface ITimeZoneModel {
        void requestTimeZoneData();

        List<TimezoneeBean> getTimeZoneList();

        void updateTimeZone(String timezoneId);

        String getTimezone();

        void onDestroy();
    }
}
