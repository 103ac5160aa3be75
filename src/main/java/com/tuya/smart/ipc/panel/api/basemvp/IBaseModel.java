/*
 * Model contract: attach to and detach from a lifecycle, and receive resume, pause and destroy
 * callbacks.
 */
package com.tuya.smart.ipc.panel.api.basemvp;

import androidx.lifecycle.Lifecycle;

public interface IBaseModel {
    void attach(Lifecycle lifecycle);
    void detach();
    void onResume();
    void onPause();
    void onDestroy();
}
