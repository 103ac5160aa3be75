/*
 * Declares what a download cache offers: deleting files, lookup by key, expiry stamping, clearing
 * expired files and a status check.
 */
package com.tuya.smart.file.download.manager;

public abstract class FilesBaseManager {

    public abstract void delAllFiles();

    public abstract void delFile(String downUrl);

    public abstract String fileExist(String downUrl);

    public abstract void saveFileInfo(String downUrl,long cacheTimeOut);

    public abstract void clearTimeOutFile();

    public abstract int filesStatus(String downUrl);
}
