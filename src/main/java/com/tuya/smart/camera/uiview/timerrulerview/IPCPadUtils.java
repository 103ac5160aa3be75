/*
 * Tells whether a camera screen should lay out for a landscape pad; the single shared instance
 * holds no state.
 */
package com.tuya.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.content.res.Configuration;

import com.syteno.stencil.utils.PadUtil;
import com.tuya.smart.camera.base.pad.FakeConfiguratorGetter;

/** Whether a camera screen is shown on a pad held landscape (or faking it). */
public final class IPCPadUtils {
    public static final IPCPadUtils INSTANCE = new IPCPadUtils();

    private IPCPadUtils() {
    }

    public boolean isPadLandscape(Context context) {
        // A phone is never pad landscape, whatever its orientation or context.
        if (!PadUtil.isPad()) {
            return false;
        }
        // A context that implements FakeConfiguratorGetter decides for itself, in place of the
        // real configuration.
        if (context instanceof FakeConfiguratorGetter) {
            return ((FakeConfiguratorGetter) context).isPadLandscape();
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
