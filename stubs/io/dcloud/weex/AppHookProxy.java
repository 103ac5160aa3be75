/*
 * Stand-in for the uni-app runtime (host program): a plugin's hook into the application's start.
 */
package io.dcloud.weex;

import android.app.Application;

public interface AppHookProxy {
    void onCreate(Application application);
}
