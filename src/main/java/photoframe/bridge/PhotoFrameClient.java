/*
 * Wraps one native photo-frame session behind a numeric JNI handle. createPhotoFrame must run
 * first. It stores the id and the handle the native side returns, and a handle of 0 means creation
 * failed. connect, disconnect, the upload and download starts and cancel each return -1 while the
 * handle is 0. Otherwise they pass the handle to the matching native call and return its result
 * unchanged. destroyPhotoFrame releases the native object and zeroes the handle, so those calls
 * return -1 until a new frame is created.
 */
package photoframe.bridge;

import com.tuya.smart.photoframe.api.TuyaPhotoFrameInterface;
import com.tuya.smart.photoframe.callback.TuyaPhotoFrameListener;
import com.tuya.smart.photoframe.jni.TuyaPhotoFrameSDKJni;
import com.tuya.smart.photoframe.toolkit.ToolKit;

public class PhotoFrameClient implements TuyaPhotoFrameInterface {
    /**
     * Native object reference; 0 means there is none, because creation was never done, failed, or
     * was undone by destroyPhotoFrame.
     */
    public long handle;
    public String photoFrameId = null;

    @Override
    public int createPhotoFrame(String photoFrameId, TuyaPhotoFrameListener photoFrameListener) {
        // The id is recorded before the native call, so it stays set even when creation fails and
        // -1 is returned.
        this.photoFrameId = photoFrameId;
        handle = TuyaPhotoFrameSDKJni.createPhotoFrame(photoFrameId, photoFrameListener);
        if (handle == 0) {
            return -1;
        }
        ToolKit.L().d("TuyaPhotoFrame", "create photo frame .native handle=" + handle);
        return 0;
    }

    @Override
    public int destroyPhotoFrame() {
        int result = TuyaPhotoFrameSDKJni.destroyPhotoFrame(handle);
        // Cleared whatever the native result is, so a failed destroy still leaves this client
        // unusable without recreating it.
        handle = 0;
        return result;
    }

    @Override
    public int connect(String ip, String port, String model, String skill, boolean test,
                       String p2pVersion) {
        if (handle == 0) {
            return -1;
        }
        return TuyaPhotoFrameSDKJni.connect(handle, ip, port, model, skill, test,
                p2pVersion);
    }

    @Override
    public int disconnect() {
        if (handle == 0) {
            return -1;
        }
        return TuyaPhotoFrameSDKJni.disconnect(handle);
    }

    @Override
    public int startDownloadFiles(String localCacheDir, String dataPoint, String dataValue) {
        if (handle == 0) {
            return -1;
        }
        return TuyaPhotoFrameSDKJni.startDownloadFiles(handle, localCacheDir, dataPoint, dataValue);
    }

    @Override
    public int startUploadFiles(String localCacheDir, String dataPoint, String dataValue, String dpMode) {
        if (handle == 0) {
            return -1;
        }
        return TuyaPhotoFrameSDKJni.startUploadFiles(handle, localCacheDir, dataPoint, dataValue, dpMode);
    }

    @Override
    public int cancelUpDownloadFile() {
        if (handle == 0) {
            return -1;
        }
        return TuyaPhotoFrameSDKJni.cancelUpDownloadFile(handle);
    }
}
