/*
 * Runs file uploads one at a time from a FIFO queue and reports each one's state to JavaScript as
 * "onUploadProgress" events. addUpload enqueues a batch and starts the chain if nothing is
 * running. execute takes the head of the queue, marks it as mRunning and starts it; that upload's
 * success or failure callback then calls execute for the next one. mRunning and the queue are
 * guarded by the queue's monitor. The event's code field carries the state: 0 success, 1 progress,
 * 2 failure, 3 cancelled.
 */
package com.tuya.smart.rnplugin.tyrctfilemanager.upload;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.rnplugin.tyrctfilemanager.bean.UploadFileBean;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public class UploadManager {
    private final Queue<FileUpload> mUploadQueue = new ArrayDeque<>();
    private final ReactContext mReactContext;
    /**
     * The upload in progress, or null when idle; addUpload checks for null to decide whether to
     * start the chain.
     */
    private FileUpload mRunning;

    public UploadManager(ReactContext mReactContext) {
        this.mReactContext = mReactContext;
    }

    public void addUpload(List<UploadFileBean> beans) {
        synchronized (mUploadQueue) {
            for (UploadFileBean u : beans) {
                final FileUpload upload = new FileUpload(u);
                mUploadQueue.offer(upload);
            }
            // execute() is called only when no upload is running, so a second batch waits in the
            // queue for the running chain.
            if (mRunning == null) {
                execute();
            }
        }
    }

    private void execute() {
        final FileUpload upload;
        synchronized (mUploadQueue) {
            // poll returns null on an empty queue, which sets mRunning to null and ends the chain.
            upload = mUploadQueue.poll();
            mRunning = upload;
        }
        if (upload == null) {
            return;
        }
        // The upload is started after the lock is released, so other callers can take the lock
        // while it runs.
        upload.upload(new FileUpload.OnUploadListener() {

            @Override
            public void onProgress(long progress) {
                WritableMap map = Arguments.createMap();
                map.putDouble("progress", progress);
                map.putInt("code", 1);
                sendEvent(upload.getFileBean(), map);
            }


            @Override
            public void onSuccess(String objectKey) {
                WritableMap map = Arguments.createMap();
                WritableMap success = Arguments.createMap();
                WritableMap extras = Arguments.createMap();
                extras.putString("bucket", upload.getFileBean().getBucket());
                extras.putString("cloudKey", upload.getFileBean().getCloudKey());
                success.putMap("extras", extras);
                map.putMap("success", success);
                map.putInt("code", 0);
                sendEvent(upload.getFileBean(), map);
                synchronized (mUploadQueue) {
                    // The identity check stops an upload that onCancelAll has cleared or replaced
                    // from starting the next one when its late callback arrives. The nested
                    // execute re-enters the same monitor, which Java allows.
                    if (mRunning == upload) {
                        execute();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                WritableMap map = Arguments.createMap();
                WritableMap error = Arguments.createMap();
                error.putString("errorCode", errorCode);
                error.putString("errorMsg", errorMsg);
                map.putInt("code", 2);
                map.putMap("error", error);
                sendEvent(upload.getFileBean(), map);
                synchronized (mUploadQueue) {
                    if (mRunning == upload) {
                        execute();
                    }
                }
            }
        });
    }

    /**
     * Scans the waiting queue; for each entry whose task id matches, it destroys the upload and
     * sends code 3.
     */
    public void onCancel(String taskId) {
        for (FileUpload u : mUploadQueue) {
            if (u.getFileBean().getTaskId().equals(taskId)) {
                u.onDestroy();
                WritableMap map = Arguments.createMap();
                map.putInt("code", 3);
                sendEvent(u.getFileBean(), map);
            }
        }
    }

    /**
     * Every state goes out under the same event name, with taskId added so the JavaScript side can
     * tell which file the map belongs to.
     */
    public void sendEvent(UploadFileBean bean, WritableMap map) {
        map.putString("taskId", bean.getTaskId());
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onUploadProgress", map);
    }
    public void onCancelAll(){
        synchronized (mUploadQueue) {
            // Destroys each queued upload before the queue is cleared, then stops the running one.
            // Setting mRunning to null makes that upload's later callbacks skip execute.
            onDestroy();
            mUploadQueue.clear();
            if (mRunning != null) {
                mRunning.onDestroy();
                mRunning = null;
            }
        }
    }


    /**
     * Destroys the waiting uploads but leaves them in the queue and leaves the running one alone;
     * onCancelAll adds those steps.
     */
    public void onDestroy() {
        for (FileUpload u : mUploadQueue) {
            u.onDestroy();
        }
    }

}
