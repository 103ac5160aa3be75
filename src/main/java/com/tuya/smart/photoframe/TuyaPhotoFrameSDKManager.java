/*
 * Gives access to a shared photo frame SDK object and loads its native libraries. Callers
 * configure a Builder with a library loader and a logger. build() registers the Builder with
 * ToolKit before loading, since loading asks ToolKit for both.
 */
package com.tuya.smart.photoframe;

import photoframe.bridge.PhotoFrameSdk;

import com.tuya.smart.photoframe.api.TuyaPhotoFrameSDKInterface;
import com.tuya.smart.photoframe.toolkit.ToolKit;
import com.tuya.smart.photoframe.toolkit.api.ILibLoader;
import com.tuya.smart.photoframe.toolkit.api.ILog;

public class TuyaPhotoFrameSDKManager {
    public static final String TAG = "PhotoFrameManager";
    /**
     * Set only after both libraries load; a failure resets it, so a later call to loadLibraries
     * tries again.
     */
    public static volatile boolean mIsLibLoaded;

    public static TuyaPhotoFrameSDKInterface getPhotoFrameSDK() {
        // Created on first request and reused afterwards through the PhotoFrameSdk static field.
        if (PhotoFrameSdk.instance == null) {
            PhotoFrameSdk.instance = new PhotoFrameSdk();
        }
        return PhotoFrameSdk.instance;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static void init() {
        loadLibraries();
    }

    public static void loadLibraries() {
        // Logged on every call, including calls that skip loading because the libraries are
        // already in.
        ToolKit.L().i(TAG, "loadLibrary photo frame sdk libs");
        if (!mIsLibLoaded) {
            try {
                ILibLoader libLoader = ToolKit.ILibLoader();

                libLoader.loadLibrary("TYP2PSDK");
                libLoader.loadLibrary("TYPhotoFrameSDK");
                mIsLibLoaded = true;
            } catch (Exception e) {
                ToolKit.L().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
        }
    }

    public static class Builder {
        public ILibLoader mILibLoader;
        public ILog mILog;

        public void build() {
            ToolKit.setToolKitBuilder(this);
            TuyaPhotoFrameSDKManager.init();
        }

        public ILibLoader getILibLoader() {
            return mILibLoader;
        }

        public ILog getILog() {
            return mILog;
        }

        public Builder setILibLoader(ILibLoader libLoader) {
            mILibLoader = libLoader;
            return this;
        }

        public Builder setILog(ILog log) {
            mILog = log;
            return this;
        }
    }
}
