/*
 * Stand-in for the device-cloud SDK: the calls on one group of devices.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaGroup {
    /** Sends DPs (a JSON object of DP id to value) to every device of the group. */
    void publishDps(String dps, IResultCallback callback);

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    /** Dismisses the group; its devices stay. */
    void dismissGroup(IResultCallback callback);

    /** Releases this handle; the group stays. */
    void onDestroy();
}
