/*
 * Manages the files in the download cache directory and finds each one by the prefix that
 * Utils.getFileKey gives for its key. A file's last-modified time doubles as its expiry.
 * saveFileInfo moves that time into the future, and clearTimeOutFile deletes files whose time has
 * passed. filesStatus combines the in-flight key list set by FileDownLoadManager with a directory
 * scan. It returns 1 for downloading, 0 for cached and -1 for absent.
 */
package com.tuya.smart.file.download.manager;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.file.download.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilesCacheDataManager extends FilesBaseManager {

    private final File cacheFile;

    /**
     * Starts empty, so nothing counts as downloading until setDownList supplies the caller's list.
     */
    private List<String> downUrlList = new ArrayList<>();

    public FilesCacheDataManager(File file) {
        this.cacheFile = file;
    }

    /**
     * Stores the reference rather than a copy, so later additions and removals the caller makes
     * show up in filesStatus.
     */
    public void setDownList(List<String> downUrlList) {
        this.downUrlList = downUrlList;
    }

    @Override
    public void delAllFiles() {
        L.e("file_download", "delAllFiles");
        Utils.deleteDir(cacheFile);
    }

    @Override
    public void delFile(String downUrl) {
        L.e("file_download", "delFile url:" + downUrl);
        if (cacheFile == null) {
            return;
        }

        final File[] files = cacheFile.listFiles();
        if (files != null && files.length > 0) {
            final String filterKey = Utils.getFileKey(downUrl);
            if (filterKey == null) {
                return;
            }
            for (final File f : files) {
                // Every file whose name starts with the key is deleted, so copies of one key with
                // different suffixes all go.
                if (f != null && !TextUtils.isEmpty(f.getName()) && f.getName().startsWith(filterKey)) {
                    if (f.delete()) {
                        L.d("file_download", downUrl + " is delete");
                    }
                }
            }
        }
    }

    @Override
    public String fileExist(String downUrl) {
        if (downUrl == null) {
            return null;
        }
        final File[] files = cacheFile.listFiles();
        if (files == null) {
            L.d("file_download", "fileExist: " + downUrl + ", files is null");
            return null;
        }
        final String filterKey = Utils.getFileKey(downUrl);
        if (filterKey == null) {
            return null;
        }
        for (final File f : files) {
            // Returns the first prefix match in listFiles order, which is unspecified, so when one
            // key has several suffixes any of them may come back.
            if (f != null && !TextUtils.isEmpty(f.getName()) && f.getName().startsWith(filterKey)) {
                L.d("file_download", "fileExist: " + downUrl + ", Path: " + f.getPath() + ", lastModified: " + f.lastModified());
                return f.getPath();
            }
        }
        L.d("file_download", "fileExist: " + downUrl + ", files is null");
        return null;
    }

    @Override
    public int filesStatus(String downUrl) {
        if (downUrl == null) {
            return -1;
        }

        // The in-flight check runs first, so a key being downloaded reports 1 even when a partial
        // file is already on disk.
        for (String itemDown : downUrlList) {
            if (TextUtils.equals(itemDown, downUrl)) {
                L.d("file_download", "filesStatus: " + downUrl + ", status: " + 1);
                return 1;
            }
        }

        if (cacheFile == null) {
            return -1;
        }

        final File[] files = cacheFile.listFiles();
        if (files != null && files.length > 0) {
            final String filterKey = Utils.getFileKey(downUrl);
            if (filterKey == null) {
                return -1;
            }
            for (final File f : files) {
                if (f != null && !TextUtils.isEmpty(f.getName()) && f.getName().startsWith(filterKey)) {
                    L.d("file_download", "filesStatus: " + downUrl + ", status: " + 0);
                    return 0;
                }
            }
        } else {
            // An empty or unlistable directory means nothing is cached, hence -1.
            L.d("file_download", "filesStatus: " + downUrl + ", status: " + -1);
            return -1;
        }
        return -1;
    }

    /**
     * 将缓存文件的修改时间设为其过期时间；cacheTimeOut为0时直接写入该值，小于0时跳过
     */
    @Override
    public void saveFileInfo(final String downUrl, long cacheTimeOut) {
        L.e("file_download", "saveFileInfo url:" + downUrl + ", cacheTimeOut:" + cacheTimeOut);
        final String filterKey = Utils.getFileKey(downUrl);
        if (filterKey == null) {
            return;
        }

        if (cacheFile == null) {
            return;
        }

        final File[] files = cacheFile.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }

        for (final File file : files) {
            if (file == null) {
                continue;
            }

            if (!file.exists()) {
                continue;
            }

            if (TextUtils.isEmpty(file.getName())) {
                continue;
            }

            if (file.getName().startsWith(filterKey)) {
                // A zero timeout is written as is; 0 makes clearTimeOutFile skip the file,
                // so it never expires, while a negative value is skipped.
                if (cacheTimeOut <= 0) {
                    if (cacheTimeOut == 0 && file.setLastModified(cacheTimeOut)) {
                        L.d("file_download", "file name: " + file.getName() + ", cacheTimeOut : " + cacheTimeOut);
                    }
                } else {
                    // Example: with the 90-day default at current time T, the stamp becomes T +
                    // 7,776,000,000.
                    long clearTime = cacheTimeOut + System.currentTimeMillis();
                    // The sum goes negative only on overflow, for a timeout near Long.MAX_VALUE;
                    // such a file is left unstamped.
                    if (clearTime > 0) {
                        if (file.setLastModified(clearTime)) {
                            L.d("file_download", "file name: " + file.getName() + ", clearTime : " + clearTime);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void clearTimeOutFile() {
        L.d("file_download", "clearTimeOutFile");
        if (cacheFile == null) {
            L.d("file_download", "clearTimeOutFile fileList is null");
            return;
        }

        final File[] files = cacheFile.listFiles();

        if (files == null || files.length <= 0) {
            return;
        }

        for (final File file : files) {

            //file为空或不存在
            if (file == null || !file.exists()) {
                continue;
            }
            //文件超时
            long currentTime = System.currentTimeMillis();
            long lastModified = file.lastModified();
            // A future stamp keeps the file, and so does 0, which lastModified also returns when
            // it cannot read the time. Any past time deletes the file, including the real
            // modification time of files saveFileInfo never stamped.
            if (currentTime > lastModified && lastModified > 0) {
                if (file.delete()) {
                    L.d("file_download", "clear file is success");
                }
            }
        }
    }
}
