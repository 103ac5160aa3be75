/*
 * Base for managers that TuyaOptimusSdk creates by reflection, initialises with the app context
 * and then hands out by interface; each manager must supply version.
 */
package com.tuya.smart.optimus.sdk;

import android.content.Context;

/**
 * A business bundle's manager, set up by TuyaOptimusSdk.init.
 */
public abstract class AbstractOptimusManager {

    public abstract void init(Context context);

    /**
     * The bundle's identifier; none unless the bundle gives one.
     */
    public Object identifier() {
        return null;
    }

    public abstract String version();
}
