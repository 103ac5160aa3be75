/*
 * Stand-in for the camera SDK's global entry: the remote-online mark of cameras, the stream
 * listeners' reset, and MP4 cover frames (read from the file with the platform's retriever).
 */
package com.tuya.smart.camera.camerasdk;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TuyaCameraSDK {
    private static final Set<String> REMOTE_ONLINE = ConcurrentHashMap.newKeySet();

    public static void setRemoteOnline(String devId) {
        if (devId != null) {
            REMOTE_ONLINE.add(devId);
        }
    }

    public static boolean isRemoteOnline(String devId) {
        return devId != null && REMOTE_ONLINE.contains(devId);
    }

    public static void clearCameraListener() {
    }

    /** Writes the first frame of an MP4 as a JPEG cover; 0 on success, -1 if it can't be read. */
    public static int genMp4Thumbnail(String mp4Path, String coverPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mp4Path);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return -1;
            }
            try (FileOutputStream out = new FileOutputStream(coverPath)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return 0;
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }
}
