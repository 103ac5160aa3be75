/*
 * Builds folder paths under <files dir>/Camera, creating each folder when it is asked for and
 * returning it with a trailing separator. Per-device folders sit one level deeper: a folder per
 * kind, holding a folder named by device id. Driving-recorder thumbnails and covers sit inside
 * that device's driving-recorder folder. DOWNLOAD_PATH and CACHE_PATH are fixed when the class
 * loads.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/** Where the camera bundle keeps its files: records, snapshots, downloads, the driving-recorder album. */
public class IPCCameraUtils {
    public static final String DOWNLOAD_PATH = root("Download");
    public static final String CACHE_PATH = root("cache");

    private static String root(String name) {
        Context context = AppUtils.getContext();
        // Without an app context, falls back to the JVM's temp folder.
        File base = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir();
        return dir(new File(new File(base, "Camera"), name));
    }

    private static String dir(File file) {
        file.mkdirs();
        // Ends with a separator so callers can append a file name directly.
        return file.getAbsolutePath() + File.separator;
    }

    private static String devDir(String kind, String devId) {
        // For kind Record and device id d1 this is <files>/Camera/Record/d1/.
        return dir(new File(new File(root(kind)), String.valueOf(devId)));
    }

    public static String getCachePath() {
        return CACHE_PATH;
    }

    /** A folder under the cache, made if missing. */
    public static String getCachePath(Context context, String folder) {
        // Folder thumbs, for example, gives CACHE_PATH + thumbs/.
        return dir(new File(CACHE_PATH, folder));
    }

    public static String recordPath(String devId) {
        return devDir("Record", devId);
    }

    /** From Android Q on, records go to the app's own folder first. */
    public static String recordPathSupportQ(String devId) {
        // From API 29 on this is a separate RecordQ folder per device; below that, the plain
        // record folder.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? devDir("RecordQ", devId) : recordPath(devId);
    }

    public static String recordSnapshotPath(String devId) {
        return devDir("Snapshot", devId);
    }

    public static String silenceSnapshotPath(String devId) {
        return devDir("Silence", devId);
    }

    public static String drivingRecorderOriginPath(String devId) {
        return devDir("DrivingRecorder", devId);
    }

    public static String drivingRecorderThumbnailPath(String devId) {
        return dir(new File(drivingRecorderOriginPath(devId), "thumbnail"));
    }

    public static String drivingRecorderVideoCoverPath(String devId) {
        return dir(new File(drivingRecorderOriginPath(devId), "cover"));
    }
}
