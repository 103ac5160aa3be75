/*
 * Stand-in for the device-cloud SDK: the calls on one group of devices.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaGroup {
    /** Sends DPs (a JSON object of DP id to value) to every device of the group. */
    void publishDps(String dps, IResultCallback callback);

    /** Sends DPs by the given channel; the stand-in's groups are reached alike by each. */
    default void publishDps(String dps, com.tuya.smart.sdk.enums.TYDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    /** Sends DPs named by their codes (a DP code to value map) to every device of the group. */
    void publishDpCodes(java.util.Map<String, Object> dpCodes, IResultCallback callback);

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    /** Gives the group a new name. */
    void renameGroup(String name, IResultCallback callback);

    /** Dismisses the group; its devices stay. */
    void dismissGroup(IResultCallback callback);

    /** Releases this handle; the group stays. */
    void onDestroy();
}
