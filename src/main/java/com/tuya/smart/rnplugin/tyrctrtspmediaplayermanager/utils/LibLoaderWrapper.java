/*
 * Adapts the FFmpeg toolkit's library-loading hook so that each native library is loaded through
 * TuyaLibraryLoader.securityLoadLibrary.
 */
package com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager.utils;

import com.tuya.smart.camera.ffmpeg.toolkit.api.ILibLoader;
import com.tuya.smart.security.load.TuyaLibraryLoader;

public class LibLoaderWrapper implements ILibLoader {
    @Override
    public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
        TuyaLibraryLoader.securityLoadLibrary(libName);
    }
}
