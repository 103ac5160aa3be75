/*
 * Adapts the tyutils OkHttp downloader to the stencil's Downloader interface, giving each instance
 * a new single-thread executor of its own.
 */
package com.syteno.stencil.component.download;

import android.content.Context;

import java.util.concurrent.Executors;

/**
 * The tyutils OkHttp downloader, on a thread of its own.
 */
public class OkHttpDownloader extends com.tuya.tyutils.tyfiledownloader.OkHttpDownloader implements Downloader {

    public OkHttpDownloader(Context context) {
        super(context, Executors.newSingleThreadExecutor());
    }
}
