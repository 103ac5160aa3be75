/*
 * Watches for system clock and time zone changes and reports both to a single listener. init
 * registers the receiver on the application context, and onDestroy must come after it to
 * unregister; calling onDestroy without a prior init makes unregisterReceiver throw
 * IllegalArgumentException. addCallback may be called at any time and replaces any earlier
 * listener.
 */
package com.tuya.smart.messagepush.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;

public class TimeChangeService {
    private Callback mCallback;
    /**
     * Both actions run the same callback, so the listener can't tell a clock change from a zone
     * change; with no callback set, the broadcast is only logged.
     */
    private final BroadcastReceiver timeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_CHANGED:
                    L.d("MessagePush", "system time changed");
                    if (mCallback != null) {
                        mCallback.run();
                    }
                    break;
                case Intent.ACTION_TIMEZONE_CHANGED:
                    L.d("MessagePush", "system time zone changed");
                    if (mCallback != null) {
                        mCallback.run();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        MicroContext.getApplication().registerReceiver(timeBroadcastReceiver, filter);
    }

    public void onDestroy() {
        MicroContext.getApplication().unregisterReceiver(timeBroadcastReceiver);
    }

    public void addCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void run();
    }
}
