/*
 * Holds one static builder that supplies the library loader and logger used across the SDK. When
 * the builder provides neither, it falls back to LibLoaderImpl and LogImpl.
 */
package com.tuya.smart.photoframe.toolkit;

import com.tuya.smart.photoframe.TuyaPhotoFrameSDKManager;
import com.tuya.smart.photoframe.toolkit.api.ILibLoader;
import com.tuya.smart.photoframe.toolkit.api.ILog;
import com.tuya.smart.photoframe.toolkit.impl.LibLoaderImpl;
import com.tuya.smart.photoframe.toolkit.impl.LogImpl;

public final class ToolKit {


    /**
     * Shared by every accessor below; null until getBuilder or setToolKitBuilder assigns it.
     */
    public static TuyaPhotoFrameSDKManager.Builder builder;


    public static ILibLoader ILibLoader() {
        ILibLoader iLibLoader = getBuilder().getILibLoader();
        // The fallback is not stored, so each call without a configured loader gets a new
        // instance; L() behaves the same for the logger.
        if (iLibLoader == null) {
            iLibLoader = new LibLoaderImpl();
        }
        return iLibLoader;
    }



    public static ILog L() {
        ILog iLog = getBuilder().getILog();
        if (iLog == null) {
            iLog = new LogImpl();
        }
        return iLog;
    }


    public static TuyaPhotoFrameSDKManager.Builder getBuilder() {
        if (builder == null) {
            builder = TuyaPhotoFrameSDKManager.Builder();
        }
        return builder;
    }

    /**
     * Replaces the shared builder; passing null makes the next getBuilder call create a default
     * one.
     */
    public static void setToolKitBuilder(TuyaPhotoFrameSDKManager.Builder toolKitBuilder) {
        builder = toolKitBuilder;
    }
}
