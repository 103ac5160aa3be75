/*
 * The grant results line up by index with the permissions asked for.
 */
package com.tuya.smart.jsbridge.base;

/**
 * Hears the answer to a permission request; true when it handled the answer.
 */
public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
