/*
 * Forwards a crash the system caught to the crash service registered under the interface's name,
 * and does nothing when none is registered.
 */
package com.tuya.smart.crashcaught.report;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.crashcaught.report.api.TuyaCrashService;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a crash the system caught to the registered crash service, its encoded trace under
 * "crash" with the extra values beside it.
 */
public final class ReportService {
    private ReportService() {
    }

    public static void reportJavaCrashFromSystem(Context context, String encodedTrace, Map<String, Object> extra) {
        TuyaCrashService service = MicroContext.findServiceByInterface(TuyaCrashService.class.getName());
        if (service != null) {
            // extra must not be null; it is copied so the caller's map stays unchanged, and any
            // "crash" key already in it is overwritten.
            Map<String, Object> crash = new HashMap<>(extra);
            crash.put("crash", encodedTrace);
            service.reportJavaCrash(context, crash);
        }
    }
}
