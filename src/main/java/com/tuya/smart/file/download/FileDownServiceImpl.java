/*
 * Service implementation that passes every call, unchanged, to one FileDownLoadManager.
 */
package com.tuya.smart.file.download;

import com.tuya.smart.file.download.manager.FileDownLoadManager;
import com.tuya.smart.file.download.manager.FilesBaseManager;

public class FileDownServiceImpl extends FileDownService {
    /**
     * One manager for each service instance; all downloads and cancels from this service go
     * through it.
     */
    private final FileDownLoadManager manager = new FileDownLoadManager();

    @Override
    public void download(String downUrl, DownCallBackListener listener) {
        manager.download(downUrl, listener);
    }

    @Override
    public void download(String downUrl, String cacheKey, DownCallBackListener listener) {
        manager.download(downUrl, cacheKey, listener);
    }

    @Override
    public void cancelItem(String downUrl) {
        manager.cancelItem(downUrl);
    }

    @Override
    public FilesBaseManager getFileInfo() {
        return manager.getFileInfo();
    }

    @Override
    public void onDestroy() {
        manager.onDestroy();
    }
}
