/*
 * Asks the system media scanner to index one file. notifyAlbum creates a scanner connection whose
 * client starts the scan once connected and disconnects once the scan completes. It then opens
 * that connection from a short-lived worker thread. Each call replaces the connection kept in
 * mMediaScanner.
 */
package com.tuya.smart.album.utils;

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

    public void notifyAlbum(final String path, final String mimeType) {
        if (TextUtils.isEmpty(path)) return;
        // A one-slot array lets the anonymous client reach the connection, which can only be
        // created after the client exists.
        final MediaScannerConnection[] scanner = new MediaScannerConnection[1];
        MediaScannerConnection.MediaScannerConnectionClient client =
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        if (scanner[0] != null) {
                            scanner[0].scanFile(path, mimeType);
                        }
                    }

                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        if (scanner[0] != null) {
                            scanner[0].disconnect();
                        }
                    }
                };
        mMediaScanner = scanner[0] = new MediaScannerConnection(context, client);

        ExecutorService singleThreadPool = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1024), new ThreadPoolExecutor.AbortPolicy());

        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                scanner[0].connect();
            }
        });
        // shutdown lets the queued connect task run and then frees the pool's single thread; a new
        // pool is built for each call.
        singleThreadPool.shutdown();
    }

}
