/*
 * Sends an error text to the crash reporting service under the crashInfo key, and does nothing
 * when that service is not registered. The exception and throwable overloads forward only their
 * message, which may be null.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.crashcaught.report.api.TuyaCrashService;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;

public class ReportUtil {
    public static void error(String message) {
        TuyaCrashService service = MicroContext.getServiceManager()
                .findServiceByInterface(TuyaCrashService.class.getName());
        if (service != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("crashInfo", message);
            service.reportError(TuyaSdk.getApplication().getApplicationContext(), data);
        }
    }

    public static void error(Exception e) {
        error(e.getMessage());
    }

    public static void error(Throwable throwable) {
        error(throwable.getMessage());
    }
}
