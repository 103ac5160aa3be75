/*
 * Default lifecycle with an empty onDestroy, used by BusinessInjectManager when no plugin provides
 * one.
 */
package com.tuya.smart.businessinject;

import com.tuya.smart.businessinject.api.ITYSdkLifecycle;

public class InnerDeviceCoreLifeCycler implements ITYSdkLifecycle {
    @Override
    public void onDestroy() {

    }
}
