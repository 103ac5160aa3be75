/*
 * Stand-in for the crash reporter bundle's service: there is no crash-report server here, so each
 * report goes to the app's log, with the global parameters last handed in.
 */
package com.tuya.smart.crashcaught.report;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.crashcaught.report.api.TuyaCrashService;

import java.util.HashMap;
import java.util.Map;

public class CrashReportServiceStandIn extends TuyaCrashService {
    private static final String TAG = "CrashReport";
    private volatile String mGlobalParams = "";

    @Override
    public void reportJavaCrash(Context context, Map<String, Object> crash) {
        log("crash", crash);
    }

    @Override
    public void reportGlobalParams(String params) {
        mGlobalParams = params;
    }

    @Override
    public void reportJavaCrashForRn(Context context, String crashInfo, HashMap<String, Object> extra) {
        log("RN crash " + crashInfo, extra);
    }

    @Override
    public void reportError(Context context, Map<String, Object> error) {
        log("error", error);
    }

    private void log(String kind, Map<String, Object> data) {
        Log.e(TAG, kind + " " + JSON.toJSONString(data) + " " + mGlobalParams);
    }
}
