/*
 * Factory contract producing a sensor manager for a context, tag and sensor type.
 */
package com.tuya.smart.sensors.api;

import android.content.Context;

public interface ISensorsService {
    ISensorManager create(Context context, String tag, int type);
}
