/*
 * Keeps each pending Runnable under its int id so it can be found and removed again. postAction
 * first cancels whatever the id held, so each id has at most one pending action. onDestroy drops
 * every callback on the main-thread handler. An action that has already run stays in the map until
 * its id is cancelled or posted again.
 */
package com.tuya.smart.camera.newpanel.playback;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/** Delayed actions on the main thread by id: posting an id again replaces the pending one. */
public class HandlerActionHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> actions = new SparseArray<>();

    public void postAction(int id, Runnable action, long delayMillis) {
        cancelAction(id);
        actions.put(id, action);
        handler.postDelayed(action, delayMillis);
    }

    public void cancelAction(int id) {
        Runnable action = actions.get(id);
        if (action != null) {
            handler.removeCallbacks(action);
            actions.remove(id);
        }
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        actions.clear();
    }
}
