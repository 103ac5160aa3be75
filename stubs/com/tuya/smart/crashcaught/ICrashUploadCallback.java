/*
 * Stand-in for the crash catcher library's upload callback: the library calls onUpload for each
 * crash it has written and uploads; by default nothing more is done.
 */
package com.tuya.smart.crashcaught;

import java.util.Map;

public interface ICrashUploadCallback {
    default void onUpload(String path, String emergency, String stackTrace, Map<String, Object> extra) {
    }
}
