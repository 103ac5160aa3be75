/*
 * Stand-in for the SDK's native library loader: loads the library by name from the system.
 */
package com.tuya.smart.security.load;

public class TuyaLibraryLoader {
    public static void securityLoadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
