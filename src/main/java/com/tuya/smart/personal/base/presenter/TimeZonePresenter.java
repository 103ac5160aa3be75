/*
 * Relays time-zone list loading and selection between a view and a TimeZoneModel built with this
 * presenter's mHandler. handleMessage turns the model's success codes into view updates, using
 * data read back from the model. Both failure codes become a network error tip carrying the
 * Result's code and message.
 */
package com.tuya.smart.personal.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.personal.base.model.TimeZoneModel;

public class TimeZonePresenter extends BasePresenter {
    private ITimeZoneInter.ITimeZoneView iView;
    private ITimeZoneInter.ITimeZoneModel iModel;
    private Context mContext;

    public TimeZonePresenter(Context context, ITimeZoneInter.ITimeZoneView view) {
        this.mContext = context;
        this.iView = view;
        this.iModel = new TimeZoneModel(context, mHandler);
    }

    public void requestTimeZone () {
        iModel.requestTimeZoneData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TimeZoneModel.GET_TIMEZONE_SUCC:
                iView.updateItemList(iModel.getTimeZoneList());
                break;
            case TimeZoneModel.UPDATE_TIMEZONE_SUCC:
                iView.updateTimeZoneSuccess(iModel.getTimezone());
                break;
            case TimeZoneModel.GET_TIMEZONE_FAILED:
            case TimeZoneModel.UPDATE_TIMEZONE_FAILED:
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                break;
        }
        return super.handleMessage(msg);
    }


    /**
     * Passes the chosen id to the model; the outcome arrives later in handleMessage as
     * UPDATE_TIMEZONE_SUCC or UPDATE_TIMEZONE_FAILED.
     */
    public void updateTimeZone (String timezoneId) {
        iModel.updateTimeZone(timezoneId);
    }
}
