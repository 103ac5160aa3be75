/*
 * Builds and runs one file download through a fluent task. A caller gets a DownloadTask from init,
 * sets the URL, save directory, optional file name, listener and parameters, then calls start.
 * create builds a single OkHttpDownloader from the fields set so far, so setters called after
 * create or start do not reach it. start passes the parameter map as the request headers and an
 * expected size of 0, leaving the real size to the server's response. cancel only works once
 * create or start has built the downloader.
 */
package com.tuya.tyutils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.tyutils.tyfiledownloader.Downloader;
import com.tuya.tyutils.tyfiledownloader.OkHttpDownloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TYFileDownloader {
    private TYFileDownloader() {

    }

    /**
     * Throws IllegalArgumentException on a null context; without an executor, one is made later in
     * create.
     */
    public static DownloadTask init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return new DownloadTask().init(context);
    }

    public static DownloadTask init(Context context, ExecutorService executorService) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return new DownloadTask().init(context, executorService);
    }

    public static void cancel(DownloadTask downloadTask) {
        downloadTask.cancel();
    }

    public static class DownloadTask {
        private Context context;
        private ExecutorService executorService;
        private String url = "";
        //文件存储目录
        private String savePath = "";
        //存储的文件名
        private String saveName = "";
        //下载中接口请求时带的参数
        private Map<String, String> param = new HashMap<>();
        private Downloader.OnDownloaderListener listener;
        private OkHttpDownloader downloader = null;

        private DownloadTask() {

        }

        public DownloadTask init(Context context) {
            this.context = context;
            return this;
        }

        public DownloadTask init(Context context, ExecutorService executorService) {
            this.context = context;
            this.executorService = executorService;
            return this;
        }

        //文件的URL
        public DownloadTask setUrl(String url) {
            this.url = url;
            try {
                URL mUrl = new URL(url);
                if (TextUtils.isEmpty(saveName)) {
                    saveName = new File(mUrl.getFile()).getName();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return this;
        }

        //文件存储目录和最终文件名
        public DownloadTask savePath(String path, String saveName) {
            // Overrides any name taken from the URL, so calling this after setUrl wins, and
            // calling setUrl later keeps this name.
            savePath = path;
            this.saveName = saveName;
            return this;
        }

        //文件存储目录
        public DownloadTask savePath(String path) {
            savePath = path;
            return this;
        }

        public DownloadTask setListener(Downloader.OnDownloaderListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadTask setParams(Map<String, String> params) {
            param = params;
            return this;
        }

        public DownloadTask create() {
            // Falls back to a single-thread executor, which OkHttpDownloader hands to the OkHttp
            // dispatcher.
            if (executorService == null) {
                executorService = Executors.newSingleThreadExecutor();
            }
            downloader = new OkHttpDownloader(context, executorService, url, savePath, saveName, param);
            downloader.setListener(listener);
            return this;
        }

        public DownloadTask start() {
            if (downloader == null) {
                create();
            }
            // Size 0 means unknown here: the free-space check then needs only its 2 MB margin, and
            // the response's Content-Length later replaces it.
            downloader.download(url, savePath, 0, param);
            return this;
        }

        public void cancel() {
            downloader.cancelDownload();
        }
    }
}
