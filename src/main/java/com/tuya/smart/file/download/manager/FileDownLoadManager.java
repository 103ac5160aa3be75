/*
 * Downloads files into a filesDownload folder under the app's files directory and reuses them as a
 * cache. Each request is keyed by its cache key, or by the URL when no key is given, and the file
 * is named from that key plus the URL's suffix. startDownLoader first asks FilesCacheDataManager
 * whether a finished copy exists. Otherwise it records the key in a list it shares with that
 * manager and hands the job to DownloadUtil. When the download finishes, it stamps the expiry and
 * drops the key from the list.
 */
package com.tuya.smart.file.download.manager;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.file.download.FileDownService;
import com.tuya.smart.file.download.client.DownloadUtil;
import com.tuya.smart.file.download.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDownLoadManager {

    /**
     * 源缓存文件根目录
     */
    private final String cacheFilePath;

    /**
     * Keys of downloads in flight; this same list object is handed to the cache manager, so its
     * filesStatus reports these keys as 1.
     */
    private final List<String> downUrlList = new ArrayList<>();

    private final FilesCacheDataManager filesCacheDataManager;

    /**
     * 90 days in milliseconds, 7,776,000,000; the L suffixes keep the product in long, since it
     * would overflow int.
     */
    public static final long CACHE_TIME_OUT = 90L * 24L * 60L * 60L * 1000L;

    public FileDownLoadManager() {
        String cacheDirPath = MicroContext.getApplication().getFilesDir().getPath() + File.separator + "filesDownload";
        File cacheFile = new File(cacheDirPath);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        cacheFilePath = cacheFile.getPath();
        filesCacheDataManager = new FilesCacheDataManager(cacheFile);
    }

    public void download(final String downUrl, final FileDownService.DownCallBackListener listener) {
        download(downUrl, null, CACHE_TIME_OUT, listener);
    }

    public void download(final String downUrl, final String cacheKey,
                         final FileDownService.DownCallBackListener listener) {
        download(downUrl, cacheKey, CACHE_TIME_OUT, listener);
    }

    public void download(String downUrl, long cacheTimeOut, FileDownService.DownCallBackListener listener) {
        startDownLoader(downUrl, null, cacheTimeOut, listener);
    }

    public void download(String downUrl, String cacheKey, long cacheTimeOut, FileDownService.DownCallBackListener listener) {
        startDownLoader(downUrl, cacheKey, cacheTimeOut, listener);
    }

    private void startDownLoader(final String downUrl, final String cacheKey, final long cacheTimeOut,
                                 final FileDownService.DownCallBackListener listener) {
        // An empty or null cacheKey falls back to the URL, so different URLs given the same
        // cacheKey map to one cached file.
        final String discernKey = TextUtils.isEmpty(cacheKey) ? downUrl : cacheKey;
        if (filesCacheDataManager == null) {
            L.e("file_download", "filesCacheDataManager is null");
            if (listener != null) {
                listener.onFailure("filesCacheDataManager is null");
            }
            return;
        }

        // The cache manager later finds this file by the key part alone through a prefix match, so
        // the suffix does not affect lookup.
        final String fileName = Utils.getFileKey(discernKey) + Utils.getSuffix(downUrl);
        // The leading separator in the child name is still resolved under cacheFilePath by
        // java.io.File.
        final File downFile = new File(cacheFilePath, File.separator + fileName);
        if (downFile.exists()) {
            // A hit needs both an existing file and status 0; status 1 means the key is still in
            // the download list, so a file still being written is not reported as done.
            if (filesCacheDataManager.filesStatus(discernKey) == 0) {
                if (listener != null) {
                    listener.onSuccess(downFile.getPath());
                }
                return;
            }
        }

        if (downUrlList != null) {
            downUrlList.add(discernKey);
        }
        // Passing the list again keeps the manager reading this instance's list.
        filesCacheDataManager.setDownList(downUrlList);
        L.d("file_download", "start download");
        DownloadUtil.get().download(downUrl, cacheFilePath, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                L.d("file_download", "onDownloadSuccess: " + file);
                // The listener runs before saveFileInfo sets the expiry and before the key leaves
                // the list, so inside onSuccess filesStatus still returns 1 for this key.
                if (listener != null) {
                    listener.onSuccess(file.getPath());
                }

                if (filesCacheDataManager != null) {
                    filesCacheDataManager.saveFileInfo(discernKey, cacheTimeOut);
                }

                if (downUrlList != null) {
                    downUrlList.remove(discernKey);
                }
                if (filesCacheDataManager != null) {
                    filesCacheDataManager.setDownList(downUrlList);
                }

            }

            @Override
            public void onDownloading(int progress) {
                if (listener != null) {
                    listener.onProgress(progress);
                }
                L.d("file_download", "onDownloading: " + progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                L.d("file_download", "onDownloadFailed: " + e.getMessage());
                if (listener != null) {
                    listener.onFailure(e.getMessage());
                }
                // Removing the key lets filesStatus fall back to scanning the disk for this key;
                // any partial file is left in place.
                if (downUrlList != null) {
                    downUrlList.remove(discernKey);
                }

                if (filesCacheDataManager != null) {
                    filesCacheDataManager.setDownList(downUrlList);
                }

            }
        });
    }

    public void onDestroy() {
        L.d("file_download", "onDestroy");
        DownloadUtil.get().onDestroy();

        // Once cleared, filesStatus no longer reports any earlier download as in progress.
        if (downUrlList != null) {
            downUrlList.clear();
        }
    }

    /**
     * 取消正在下载的事件
     *
     * @param downUrl
     */
    public void cancelItem(String downUrl) {
        if (filesCacheDataManager == null || downUrl == null) {
            return;
        }
        // The cancel tag is built from the URL passed here, not from a cacheKey.
        final String cacheKey = Utils.getFileKey(downUrl);
        DownloadUtil.get().cancel(cacheKey);
    }

    /**
     * Exposes the cache manager under its abstract type, for deleting, looking up and expiring
     * cached files.
     */
    public FilesBaseManager getFileInfo() {
        return filesCacheDataManager;
    }
}
