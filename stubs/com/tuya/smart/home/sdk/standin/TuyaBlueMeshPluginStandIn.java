/*
 * Stand-in for the device-cloud SDK's Bluetooth mesh plugin. This machine has no Bluetooth radio:
 * the clients reach no mesh node, mesh pairing runs hear no device and end at their timeout, and
 * DPs sent to a mesh node fail as not reached.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshStatus;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshConfig;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.api.ITuyaSigMeshClient;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaBlueMeshPluginStandIn implements ITuyaBlueMeshPlugin {
    public static final String CODE_NOT_REACHED = "MESH_NOT_REACHED";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new MeshDevice(meshId);
    }

    @Override
    public ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return new MeshDevice(meshId);
    }

    @Override
    public ITuyaBlueMeshConfig getTuyaBlueMeshConfig() {
        return CONFIG;
    }

    @Override
    public ITuyaBlueMeshClient getTuyaBlueMeshClient() {
        return BLUE_MESH_CLIENT;
    }

    @Override
    public ITuyaSigMeshClient getTuyaSigMeshClient() {
        return SIG_MESH_CLIENT;
    }

    @Override
    public ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return new ITuyaBlueMeshGroup() {
            private void notReached(com.tuya.smart.sdk.api.IResultCallback callback) {
                MAIN.post(() -> callback.onError(CODE_NOT_REACHED, "mesh group " + groupId + " is not reached"));
            }

            @Override
            public void dismissGroup(com.tuya.smart.sdk.api.IResultCallback callback) {
                notReached(callback);
            }

            /** A group's name is kept by the cloud, so a mesh group is renamed like any group. */
            @Override
            public void renameGroup(String name, com.tuya.smart.sdk.api.IResultCallback callback) {
                new TuyaGroupPluginStandIn().newGroupInstance(groupId).renameGroup(name, callback);
            }

            @Override
            public void publishDps(String dps, com.tuya.smart.sdk.api.IResultCallback callback) {
                notReached(callback);
            }

            @Override
            public void publishDpCodes(java.util.Map<String, Object> dpCodes, com.tuya.smart.sdk.api.IResultCallback callback) {
                notReached(callback);
            }

            @Override
            public void registerGroupListener(com.tuya.smart.sdk.api.IGroupListener listener) {
            }

            @Override
            public void unRegisterGroupListener() {
            }

            @Override
            public void onDestroy() {
            }
        };
    }

    @Override
    public ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return newBlueMeshGroupInstance(groupId);
    }

    /** The SIG meshes of every home in the in-memory cloud. */
    /** This machine has no Bluetooth radio: there is no mesh to control. */
    @Override
    public com.tuya.smart.android.blemesh.IMeshCommonControl getMeshControl(String devId) {
        return null;
    }

    @Override
    public ISigMeshManager getSigMeshInstance() {
        return () -> {
            List<SigMeshBean> meshes = new ArrayList<>();
            for (HomeBean home : Cloud.INSTANCE.homes.values()) {
                meshes.addAll(home.getSigMeshList());
            }
            return meshes;
        };
    }

    /** What a mesh client was asked for: the mesh it serves (null once stopped) and whether it searches. */
    public static class ClientState {
        public Object mesh;
        public boolean searching;
    }

    public static final ClientState BLUE_MESH_STATE = new ClientState();
    public static final ClientState SIG_MESH_STATE = new ClientState();

    private static final ITuyaBlueMeshClient BLUE_MESH_CLIENT = new ITuyaBlueMeshClient() {
        @Override
        public void startClient(BlueMeshBean mesh) {
            BLUE_MESH_STATE.mesh = mesh;
        }

        @Override
        public void stopClient() {
            BLUE_MESH_STATE.mesh = null;
        }

        @Override
        public void startSearch() {
            BLUE_MESH_STATE.searching = true;
        }

        @Override
        public void stopSearch() {
            BLUE_MESH_STATE.searching = false;
        }
    };

    private static final ITuyaSigMeshClient SIG_MESH_CLIENT = new ITuyaSigMeshClient() {
        @Override
        public void startClient(SigMeshBean mesh) {
            SIG_MESH_STATE.mesh = mesh;
        }

        @Override
        public void stopClient() {
            SIG_MESH_STATE.mesh = null;
        }

        @Override
        public void startSearch() {
            SIG_MESH_STATE.searching = true;
        }

        @Override
        public void stopSearch() {
            SIG_MESH_STATE.searching = false;
        }
    };

    private static final ITuyaBlueMeshConfig CONFIG = new ITuyaBlueMeshConfig() {
        @Override
        public ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder builder) {
            return new MeshRun(builder.getTuyaBlueMeshActivatorListener(), builder.getTimeOut());
        }

        @Override
        public ITuyaBlueMeshActivator newWifiActivator(TuyaBlueMeshActivatorBuilder builder) {
            return new MeshRun(builder.getTuyaBlueMeshActivatorListener(), builder.getTimeOut());
        }

        @Override
        public ITuyaBlueMeshActivator newSigActivator(TuyaSigMeshActivatorBuilder builder) {
            return new MeshRun(builder.getTuyaBlueMeshActivatorListener(), builder.getTimeOut());
        }
    };

    /** A mesh pairing run that hears no device and finishes at its timeout (seconds). */
    private static class MeshRun implements ITuyaBlueMeshActivator {
        private final ITuyaBlueMeshActivatorListener listener;
        private final long timeOutMs;
        private final Runnable finish;

        MeshRun(ITuyaBlueMeshActivatorListener listener, long timeOutSeconds) {
            this.listener = listener;
            this.timeOutMs = timeOutSeconds * 1000;
            this.finish = listener::onFinish;
        }

        @Override
        public void startActivator() {
            // Only onFinish is ever called, after the timeout, so a pairing run here never reports
            // a device found, unlike the SDK's runs.
            MAIN.postDelayed(finish, timeOutMs);
        }

        @Override
        public void stopActivator() {
            MAIN.removeCallbacks(finish);
        }
    }

    private static class MeshDevice implements ITuyaBlueMeshDevice {
        private final String meshId;

        MeshDevice(String meshId) {
            this.meshId = meshId;
        }

        @Override
        public void publishDps(String nodeId, String pcc, String dps, IResultCallback callback) {
            MAIN.post(() -> callback.onError(CODE_NOT_REACHED, "mesh " + meshId + " is not reached"));
        }

        @Override
        public void multicastDps(String localId, String category, String dps, IResultCallback callback) {
            MAIN.post(() -> callback.onError(CODE_NOT_REACHED, "mesh " + meshId + " is not reached"));
        }

        @Override
        public void registerMeshDevListener(IMeshDevListener listener) {
        }

        @Override
        public void unRegisterMeshDevListener() {
        }

        /** A sub-device's name is kept by the cloud: renaming needs no mesh connection. */
        @Override
        public void renameMeshSubDev(String devId, String name, IResultCallback callback) {
            com.tuya.smart.sdk.bean.DeviceBean device = Cloud.INSTANCE.device(devId);
            if (device != null) {
                device.setName(name);
            }
            MAIN.post(() -> {
                if (device == null) {
                    callback.onError("DEVICE_NOT_EXIST", "no device " + devId + " in mesh " + meshId);
                } else {
                    callback.onSuccess();
                }
            });
        }

        @Override
        public void removeMeshSubDev(String devId, IResultCallback callback) {
            for (com.tuya.smart.home.sdk.bean.HomeBean home : Cloud.INSTANCE.homes.values()) {
                if (home.getDeviceList().removeIf(d -> d.getDevId().equals(devId))) {
                    for (com.tuya.smart.home.sdk.bean.RoomBean room : home.getRooms()) {
                        room.getDeviceList().removeIf(d -> d.getDevId().equals(devId));
                    }
                    MAIN.post(callback::onSuccess);
                    return;
                }
            }
            MAIN.post(() -> callback.onError("DEVICE_NOT_EXIST", "no device " + devId + " in mesh " + meshId));
        }

        @Override
        public com.tuya.smart.sdk.bean.DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
            for (HomeBean home : Cloud.INSTANCE.homes.values()) {
                for (com.tuya.smart.sdk.bean.DeviceBean device : home.getDeviceList()) {
                    if (meshId != null && meshId.equals(device.getMeshId()) && nodeId != null && nodeId.equals(device.getNodeId())) {
                        return device;
                    }
                }
            }
            return null;
        }

        /** Local queries go over the radio: no node is reached. */
        @Override
        public void queryAllOnLineStatusByLocal(IResultCallback callback) {
            if (callback != null) {
                MAIN.post(() -> callback.onError(CODE_NOT_REACHED, "mesh " + meshId + " is not reached"));
            }
        }

        @Override
        public void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback) {
            queryAllOnLineStatusByLocal(callback);
        }

        @Override
        public void publishDps(String venderId, String nodeId, com.tuya.smart.android.blemesh.bean.DpsParseBean parseBean, IResultCallback callback) {
            queryAllOnLineStatusByLocal(callback);
        }
    }

    /** A mesh device's last state is the one its home keeps for it. */
    @Override
    public ITuyaBlueMeshStatus getMeshStatusInstance() {
        return (meshId, nodeId) -> {
            for (HomeBean home : Cloud.INSTANCE.homes.values()) {
                for (com.tuya.smart.sdk.bean.DeviceBean device : home.getDeviceList()) {
                    if (meshId != null && meshId.equals(device.getMeshId()) && nodeId != null && nodeId.equals(device.getNodeId())) {
                        return device.getDps();
                    }
                }
            }
            return null;
        };
    }
}
