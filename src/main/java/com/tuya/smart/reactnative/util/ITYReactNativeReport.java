/*
 * Declares callbacks only, with nothing returned: each takes the panel's bundle or context plus
 * string-keyed details, so a caller cannot learn whether a report was made.
 */
package com.tuya.smart.reactnative.util;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an RN panel's life for statistics and crash analysis: the page's start, its React
 * instance and view loaded, a Java exception, its launch options.
 */
public interface ITYReactNativeReport {
    void eventReportRNPageStart(Bundle bundle, Map<String, String> map);

    void eventReportReactInstanceLoaded(Bundle bundle, HashMap<String, String> map);

    void eventReportReactViewLoaded(Bundle bundle, HashMap<String, String> map);

    /**
     * Unlike the others, this takes a Context and Object-valued details, with the crash text
     * passed apart from the map.
     */
    void eventReportJavaException(Context context, HashMap<String, Object> map, String crashInfo);

    void eventLaunchOption(Bundle options);
}
