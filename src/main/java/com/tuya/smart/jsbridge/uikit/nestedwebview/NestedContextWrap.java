/*
 * Carries a pop id, arbitrary data, an activity and a SimpleDataBus together; all four are set
 * only by the constructor and only read afterwards.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview;

import android.app.Activity;

import com.tuya.smart.jsbridge.jscomponent.databus.SimpleDataBus;

public class NestedContextWrap {
    private String mPopId;
    private Activity mActivity;
    private SimpleDataBus mSimpleDataBus;
    private Object mData;

    public SimpleDataBus getSimpleDataBus() {
        return mSimpleDataBus;
    }

    public NestedContextWrap(String popId, Object data, Activity activity, SimpleDataBus simpleDataBus) {
        mPopId = popId;
        mActivity = activity;
        mSimpleDataBus = simpleDataBus;
        mData = data;
    }


    public Object getData() {
        return mData;
    }

    public String getPopId() {
        return mPopId;
    }

    /**
     * The activity is held strongly, so keeping this object alive keeps the activity alive too.
     */
    public Activity getActivity() {
        return mActivity;
    }
}
