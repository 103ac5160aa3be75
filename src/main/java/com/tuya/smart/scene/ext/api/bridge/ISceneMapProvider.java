/*
 * Opens a map picker and receives the callback that reports the chosen place.
 */
package com.tuya.smart.scene.ext.api.bridge;

import android.app.Activity;

public interface ISceneMapProvider {

    void openMapActivity(Activity activity, MapDataCallback callback);
}
