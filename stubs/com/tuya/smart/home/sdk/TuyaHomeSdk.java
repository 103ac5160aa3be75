/*
 * Stand-in for the device-cloud SDK's entry: its calls work on an in-memory cloud (standin/Cloud)
 * instead of the vendor's servers.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.standin.MemberStandIn;
import com.tuya.smart.home.sdk.standin.HomeManagerStandIn;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import android.app.Application;

import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.api.ITuyaBlueMeshManager;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.home.sdk.api.ITuyaSigMeshManager;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.HomeDataManagerStandIn;
import com.tuya.smart.home.sdk.standin.HomeStandIn;
import com.tuya.smart.home.sdk.standin.MeshManagerStandIn;
import com.tuya.smart.home.sdk.standin.RoomStandIn;
import com.tuya.smart.home.sdk.standin.UserStandIn;

public class TuyaHomeSdk {
    private static Application sApplication;
    private static final com.tuya.smart.sdk.api.ITuyaUser USER = new UserStandIn();
    private static final ITuyaHomeDataManager DATA = new HomeDataManagerStandIn();
    private static final MeshManagerStandIn MESH = new MeshManagerStandIn();

    /**
     * appKey and appSecret are ignored in this stub, unlike the real SDK, which uses them to
     * identify the app to its cloud; only the application is kept, for getApplication.
     */
    public static void init(Application application, String appKey, String appSecret) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Ends the session: the signed-in user is signed out.
     */
    public static void onDestroy() {
        Cloud.INSTANCE.current = null;
    }

    public static com.tuya.smart.sdk.api.ITuyaUser getUserInstance() {
        return USER;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new HomeStandIn(homeId);
    }

    public static ITuyaHomeDataManager getDataInstance() {
        return DATA;
    }

    public static ITuyaRoom newRoomInstance(long roomId) {
        return new RoomStandIn(roomId);
    }

    public static ITuyaBlueMeshManager getMeshInstance() {
        return MESH;
    }

    public static ITuyaSigMeshManager getSigMeshInstance() {
        return MESH;
    }

    private static final ITuyaHomeManager HOME_MANAGER = new HomeManagerStandIn();
    private static final ITuyaHomeMember MEMBER = new MemberStandIn();

    public static ITuyaHomeManager getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static ITuyaHomeMember getMemberInstance() {
        return MEMBER;
    }

    /** A handle on one device, from the device plugin. */
    public static com.tuya.smart.sdk.api.ITuyaDevice newDeviceInstance(String devId) {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaDevicePlugin.class).newDeviceInstance(devId);
    }

    public static com.tuya.smart.android.ble.ITuyaBleManager getBleManager() {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaBlePlugin.class).getTuyaBleManager();
    }

    public static com.tuya.smart.interior.api.ITuyaBeaconManager getBeaconManager() {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaBlePlugin.class).getTuyaBeaconManager();
    }

    /** Bluetooth and multi-mode pairing, from the pairing plugin. */
    public static com.tuya.smart.home.sdk.api.IActivator getActivator() {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaDeviceActivatorPlugin.class).getActivator();
    }

    /** Timers of devices and groups, from the timer plugin. */
    public static com.tuya.smart.sdk.api.ITuyaTimer getTimerInstance() {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaTimerPlugin.class).getTimerInstance();
    }

    public static com.tuya.smart.android.ble.ITuyaBleOperator getBleOperator() {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaBlePlugin.class).getTuyaBleOperator();
    }

    /** The Bluetooth mesh clients, nodes and groups, from the mesh plugin. */
    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient getTuyaBlueMeshClient() {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaBlueMeshPlugin.class).getTuyaBlueMeshClient();
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaSigMeshClient getTuyaSigMeshClient() {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaBlueMeshPlugin.class).getTuyaSigMeshClient();
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaBlueMeshPlugin.class).newBlueMeshDeviceInstance(meshId);
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaBlueMeshPlugin.class).newSigMeshDeviceInstance(meshId);
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaBlueMeshPlugin.class).newBlueMeshGroupInstance(groupId);
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaBlueMeshPlugin.class).newSigMeshGroupInstance(groupId);
    }

    /** A gateway's handle (its sub-devices), from the device plugin; null for an unknown device. */
    public static com.tuya.smart.sdk.api.ITuyaGateway newGatewayInstance(String devId) {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaDevicePlugin.class).newGatewayInstance(devId);
    }

    private static final com.tuya.smart.home.sdk.api.ITuyaPush PUSH = new com.tuya.smart.home.sdk.standin.PushStandIn();
    private static final com.tuya.smart.home.sdk.api.ITuyaMessage MESSAGE = new com.tuya.smart.home.sdk.standin.MessageStandIn();

    public static com.tuya.smart.home.sdk.api.ITuyaPush getPushInstance() {
        return PUSH;
    }

    public static com.tuya.smart.home.sdk.api.ITuyaMessage getMessageInstance() {
        return MESSAGE;
    }

    /** A device's backup Wi-Fi networks. */
    public static com.tuya.smart.sdk.api.wifibackup.api.ITuyaWifiBackup getWifiBackupManager(String devId) {
        return new com.tuya.smart.home.sdk.standin.WifiBackupStandIn(devId);
    }

    /** Moving a device to another Wi-Fi network. */
    public static com.tuya.smart.sdk.api.wifibackup.api.ITuyaWifiSwitch getWifiSwitchManager(String devId) {
        return new com.tuya.smart.home.sdk.standin.WifiBackupStandIn(devId);
    }
}
