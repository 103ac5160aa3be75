/*
 * Adds one saved file to the media index. Each notifyAlbum call creates a MediaScannerConnection
 * and connects it on a fresh one-thread executor. Once connected it scans the path, and it
 * disconnects when the scan completes.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaScannerManager {

    private final Context context;
    private MediaScannerConnection mMediaScanner;

    public MediaScannerManager(Context context) {
        this.context = context;
    }

    /**
     *  将 拍摄的照片 同步到 相册
     */
    public void notifyAlbum(final String srcPath, final String mimeType) {
        if (TextUtils.isEmpty(srcPath)) {
            return;
        }
        // The one-slot array lets the client, built before the connection exists, reach that
        // connection from its callbacks.
        final MediaScannerConnection[] scanner = new MediaScannerConnection[1];
        MediaScannerConnection.MediaScannerConnectionClient mMediaScannerConnectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                if (scanner[0] != null) {
                    scanner[0].scanFile(srcPath, mimeType);
                }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                if (scanner[0] != null) {
                    scanner[0].disconnect();
                }
            }
        };

        // The field keeps only the latest connection, since each call overwrites it.
        mMediaScanner = scanner[0] = new MediaScannerConnection(context,
                mMediaScannerConnectionClient);
        ExecutorService mThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 0,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                new ThreadPoolExecutor.AbortPolicy());
        // The call returns at once, and scanning proceeds later through the client callbacks.
        mThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                scanner[0].connect();
            }
        });
        // shutdown still lets the queued connect run and then ends the thread, so no executor
        // outlives the call.
        mThreadPoolExecutor.shutdown();
    }
}
