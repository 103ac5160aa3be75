/*
 * Has one method per level from verbose to error, each taking a tag and a message. Warnings and
 * errors also have overloads that carry a throwable.
 */
package com.tuya.tyutils.logger;

/**
 * Where the utilities' log lines go.
 */
public interface ILogger {
    boolean isDebug();

    void v(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
