/*
 * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus
 * 0.5 gives 28 px.
 */
package com.tuya.smart.camera.utils.chaos;

import android.content.res.Resources;

/** dp to px from the system's display metrics (no context needed). */
public class DensityUtil {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
