/*
 * Declares the crash reporter's operations: crash and error reports as key-value maps, global
 * parameters, and a text crash with extras. ReportService finds the registered subclass by this
 * class's name.
 */
package com.tuya.smart.crashcaught.report.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

/**
 * The crash reporter's service: callers hand it a crash or a parse failure to report (the
 * stand-in CrashReportServiceStandIn is registered: no crash-report server here).
 */
public abstract class TuyaCrashService extends MicroService {
    /**
     * Receives the map that ReportService builds, with the encoded trace under "crash".
     */
    public abstract void reportJavaCrash(Context context, Map<String, Object> crash);

    /** Parameters sent with every later report (such as the open panel's). */
    public abstract void reportGlobalParams(String params);

    public abstract void reportJavaCrashForRn(Context context, String crashInfo, java.util.HashMap<String, Object> extra);

    /** Reports an error that was caught (its text under "crashInfo"). */
    public abstract void reportError(Context context, Map<String, Object> error);
}
