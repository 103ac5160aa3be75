/*
 * Default loader that delegates to System.loadLibrary, which maps the name to a platform-specific
 * library file.
 */
package com.tuya.smart.photoframe.toolkit.impl;

import com.tuya.smart.photoframe.toolkit.api.ILibLoader;

public class LibLoaderImpl implements ILibLoader {
    @Override
    public void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
