/*
 * Loads a native library by name; ToolKit takes it from the builder, with a default fallback.
 */
package com.tuya.smart.photoframe.toolkit.api;

public interface ILibLoader {

    void loadLibrary(String libName);

}
