/*
 * The listener gets the answer to this request, which it can tell apart by its request code.
 */
package com.tuya.smart.jsbridge.base;

/**
 * The host page that asks for permissions for the web container.
 */
public interface PermissionAwareInterceptor {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
