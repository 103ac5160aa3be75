/*
 * Callers hand over a url, and optionally a cache key, and hear back through DownCallBackListener:
 * progress as an int, then a file path on success or an error string on failure. cancelItem stops
 * a url's download, and getFileInfo exposes the manager of the downloaded files.
 */
package com.tuya.smart.file.download;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.file.download.manager.FilesBaseManager;

/**
 * Downloads files into the app's download cache, reusing a cached file until it expires.
 */
public abstract class FileDownService extends MicroService {

    public abstract void download(String downUrl, DownCallBackListener listener);

    public abstract void download(String downUrl, String cacheKey, DownCallBackListener listener);

    public abstract void cancelItem(String downUrl);

    public abstract FilesBaseManager getFileInfo();

    public interface DownCallBackListener {
        void onSuccess(String filePath);

        void onProgress(int progress);

        void onFailure(String error);
    }
}
