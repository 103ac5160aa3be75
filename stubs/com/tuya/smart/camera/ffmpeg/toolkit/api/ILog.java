/*
 * Stand-in for the camera FFmpeg toolkit's log hook.
 */
package com.tuya.smart.camera.ffmpeg.toolkit.api;

public interface ILog {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable cause);
}
