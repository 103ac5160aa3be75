/*
 * A generic one-method listener; T is whatever the camera call yields.
 */
package com.tuya.smart.camera;

/** A camera call's result, handed back once. */
public interface ICameraResultCallback<T> {
    void onCallback(T result);
}
