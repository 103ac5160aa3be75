/*
 * Fetches the list of selectable time zones and changes the user's time zone, reporting each
 * outcome through resultSuccess/resultError with the codes below. requestTimeZoneData must succeed
 * before getTimeZoneList returns entries; until then it returns the initial empty list. After a
 * successful updateTimeZone the id is stored both in this model and on the SDK's cached user.
 * getTimezone returns "" until such an update has happened.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.business.TimeZoneBusiness;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :  The model layer for obtaining time zones.
 */

public class TimeZoneModel extends BaseModel implements ITimeZoneInter.ITimeZoneModel {
    /**
     * Codes 1 to 4 are local to this model and share values with PersonalInfoModel's codes.
     */
    public static final int GET_TIMEZONE_FAILED = 1;//  To get the time zone failed.
    public static final int GET_TIMEZONE_SUCC = 2;//  The time zone is obtained successfully.
    public static final int UPDATE_TIMEZONE_FAILED = 3;//  Time zone update failed.
    public static final int UPDATE_TIMEZONE_SUCC = 4;//  Time zone Update succeeded.

    private TimeZoneBusiness mTimeZoneBusiness;
    private List<TimezoneeBean> list = new ArrayList<>();
    /**
     * Last id applied by a successful updateTimeZone; "" before that.
     */
    private String timezoneId = "";

    public TimeZoneModel(Context context, SafeHandler handler) {
        super(context, handler);
        mTimeZoneBusiness = new TimeZoneBusiness();
    }

    @Override
    public void requestTimeZoneData() {
        mTimeZoneBusiness.requestTimeZone(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<TimezoneeBean> timeZoneBeans, String s) {
                resultError(GET_TIMEZONE_FAILED, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<TimezoneeBean> timeZoneBeans, String s) {
                list = timeZoneBeans;
                resultSuccess(GET_TIMEZONE_SUCC, null);

            }
        });
    }

    @Override
    public List<TimezoneeBean> getTimeZoneList() {
        // Guards against a success callback that delivered a null list by returning a fresh empty
        // list instead.
        if (list != null) {
            return list;
        }
        return new ArrayList<TimezoneeBean>();

    }

    @Override
    public void updateTimeZone(final String timezoneId) {
        // A null or empty id makes no request and sends no message.
        if (!TextUtils.isEmpty(timezoneId)) {
            TuyaHomeSdk.getUserInstance().updateTimeZone(timezoneId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(UPDATE_TIMEZONE_FAILED, code, error);
                }

                @Override
                public void onSuccess() {
                    setTimezone(timezoneId);
                    // Updates the cached User so later reads of getTimezoneId see the new id
                    // without a refetch. It assumes a logged-in user; getUser returning null here
                    // would throw.
                    TuyaHomeSdk.getUserInstance().getUser().setTimezoneId(timezoneId);
                    resultSuccess(UPDATE_TIMEZONE_SUCC, null);
                }
            });
        }
    }

    private void setTimezone(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    /**
     * Gets the time zone ID.
     */
    @Override
    public String getTimezone() {
        return timezoneId;
    }

    @Override
    public void onDestroy() {
        mTimeZoneBusiness.onDestroy();
    }


}
