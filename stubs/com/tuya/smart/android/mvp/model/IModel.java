/*
 * Stand-in for the device-cloud SDK's MVP base: a model, which a presenter destroys with its view.
 */
package com.tuya.smart.android.mvp.model;

public interface IModel {
    void onDestroy();
}
