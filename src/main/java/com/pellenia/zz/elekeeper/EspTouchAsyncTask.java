/*
 * Runs one EspTouch smart-config session off the UI thread and reports the outcome to a uni-app
 * JavaScript callback as a numeric code. The caller passes five byte arrays in a fixed order:
 * SSID, BSSID, password, device count and broadcast flag. doInBackground builds and runs the
 * EsptouchTask from them, and onPostExecute turns the result list into code 200, 0 or -5. cancel
 * stops both the AsyncTask and the running EsptouchTask, and a cancelled run sends no callback.
 */
package com.pellenia.zz.elekeeper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;

public class EspTouchAsyncTask extends AsyncTask<byte[], Void, List<IEsptouchResult>> {

    public static final String TAG = "EternModule";

    private final Object mLock = new Object();
    private final Context mContext;
    private final UniJSCallback callback;

    private IEsptouchTask task;

    EspTouchAsyncTask(Context context, UniJSCallback callback) {
        mContext = context;
        this.callback = callback;
    }

    /**
     * Besides flagging the AsyncTask, this interrupts the EsptouchTask; task stays null until
     * doInBackground has created it, which the check allows for.
     */
    void cancel() {
        cancel(true);
        if (task != null) {
            task.interrupt();
        }
    }

    @Override
    protected List<IEsptouchResult> doInBackground(byte[]... params) {
        int taskResultCount;
        synchronized (mLock) {
            byte[] apSsid = params[0];
            byte[] apBssid = params[1];
            byte[] apPassword = params[2];
            byte[] deviceCountData = params[3];
            byte[] broadcastData = params[4];
            // An empty count array gives -1; otherwise the bytes are read as decimal text, so the
            // "1" that EternModule sends yields 1.
            taskResultCount = deviceCountData.length == 0 ? -1 : Integer.parseInt(new String(deviceCountData));
            task = new EsptouchTask(apSsid, apBssid, apPassword, mContext);
            // Only the first byte of the fifth array is read: 1 selects broadcast packets, and any
            // other value turns them off.
            task.setPackageBroadcast(broadcastData[0] == 1);
            task.setEsptouchListener(new IEsptouchListener() {
                @Override
                public void onEsptouchResultAdded(IEsptouchResult result) {
                    Log.i(TAG, result.getBssid() + " is connected to the wifi");
                }
            });
        }
        // This blocking call runs outside the synchronized block, and its list is what
        // onPostExecute receives.
        return task.executeForResults(taskResultCount);
    }

    @Override
    protected void onPostExecute(List<IEsptouchResult> result) {
        // A null list is reported as -5 and ends the method.
        if (result == null) {
            Log.i(TAG, "Create EspTouch task failed, the EspTouch port could be used by other thread");
            callbackToJS(callback, -5);
            return;
        }

        IEsptouchResult firstResult = result.get(0);
        // check whether the task is cancelled and no results received
        if (!firstResult.isCancelled()) {
            if (firstResult.isSuc()) {
                Log.i(TAG, "EspTouch success");
                callbackToJS(callback, 200);
            } else {
                Log.i(TAG, "EspTouch fail");
                callbackToJS(callback, 0);
            }
        }
    }

    /**
     * Wraps the code as {"code": code}; a null callback is skipped.
     */
    public static void callbackToJS(UniJSCallback callback, int code) {
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("code", code);
            callback.invoke(data);
        }
    }
}
