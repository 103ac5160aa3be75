/*
 * Fetches the list of selectable time zones and updates the user's time zone on the server. Both
 * are session-bound requests sent through the inherited Business helpers.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.ArrayList;

public class TimeZoneBusiness extends Business {
    private static final String API_GET_TIMEZONE_INFO = "tuya.m.timezone.list";
    private static final String API_UPDATE_TIMEZONE_INFO = "tuya.m.user.timezone.update";

    public void requestTimeZone(final ResultListener<ArrayList<TimezoneeBean>> listener) {
        ApiParams apiParams = new ApiParams(API_GET_TIMEZONE_INFO, "1.0");
        apiParams.setSessionRequire(true);

        asyncArrayList(apiParams, TimezoneeBean.class, listener);
    }

    public void updateTimeZone(String timezoneid,final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_UPDATE_TIMEZONE_INFO, "1.0");
        // Logs the id before sending it. The id is then posted unchanged as timezoneId.
        L.d("TimeZoneBusiness",timezoneid);
        apiParams.putPostData("timezoneId",timezoneid);
        apiParams.setSessionRequire(true);
        // Parses the reply with asyncRequest into Boolean.class, rather than through
        // asyncRequestBoolean as the personal-center calls do.
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
