/*
 * Three levels, each taking a tag and a message. LogImpl forwards them to android.util.Log.
 */
package com.tuya.smart.photoframe.toolkit.api;

/**
 * Where the photo-frame SDK's log lines go.
 */
public interface ILog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);
}
