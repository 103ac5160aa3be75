/*
 * Reads the current home id from the family provider registered in SceneExtProviderManager, and
 * returns 0 when none is set.
 */
package com.tuya.smart.scene.base.util;

import com.tuya.smart.scene.ext.api.SceneExtProviderManager;
import com.tuya.smart.scene.ext.api.bridge.ISceneFamilyProvider;

public class SceneUtil {

    public static long getHomeId() {
        long homeId = 0;
        ISceneFamilyProvider bridge = SceneExtProviderManager.getInstance().getSceneFamilyProvider();
        if (bridge != null) {
            homeId = bridge.getCurrentHomeId();
        }
        return homeId;
    }
}
