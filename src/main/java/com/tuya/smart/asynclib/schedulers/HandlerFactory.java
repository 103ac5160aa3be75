/*
 * Builds a Handler bound to whichever Looper the caller passes.
 */
package com.tuya.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

public interface HandlerFactory {
    Handler createHandler(Looper looper);
}
