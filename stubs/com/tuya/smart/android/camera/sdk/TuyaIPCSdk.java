/*
 * Stand-in for the camera SDK's entry. This machine has no camera: the home proxy works on the
 * device-cloud stand-in, a device is a camera when its category is "sp", DPs go through the
 * device's DP channel; P2P connections fail (see the P2P stand-ins).
 */
package com.tuya.smart.android.camera.sdk;

import com.tuya.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.tuya.smart.android.camera.sdk.api.ITYCameraMessage;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCloud;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCDpHelper;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCHomeProxy;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCMsg;
import com.tuya.smart.android.camera.sdk.standin.IPCDpHelperStandIn;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaIPCSdk {
    private static final ITuyaIPCHomeProxy HOME_PROXY = new ITuyaIPCHomeProxy() {
        @Override
        public ITuyaHomeDataManager getDataInstance() {
            return TuyaHomeSdk.getDataInstance();
        }

        @Override
        public ITuyaUser getUserInstance() {
            return TuyaHomeSdk.getUserInstance();
        }

        @Override
        public ITuyaDevice newDeviceInstance(String devId) {
            return TuyaHomeSdk.newDeviceInstance(devId);
        }

        @Override
        public com.tuya.smart.sdk.api.ITuyaGateway newGatewayInstance(String devId) {
            return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaDevicePlugin.class).newGatewayInstance(devId);
        }

        @Override
        public ITuyaMqttChannel getMqttChannelInstance() {
            return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaDevicePlugin.class).getMqttChannelInstance();
        }
    };

    private static final ITuyaIPCCore CORE = new ITuyaIPCCore() {
        @Override
        public boolean isIPCDevice(String devId) {
            DeviceBean bean = devId == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            return bean != null && "sp".equals(bean.getCategory());
        }

        @Override
        public ICameraConfigInfo getCameraConfig(String devId) {
            return isIPCDevice(devId) ? new ICameraConfigInfo() {
                @Override
                public int getDefaultDefinition() {
                    return 4;
                }

                @Override
                public boolean isSupportSpeaker() {
                    return true;
                }

                @Override
                public boolean isSupportPickup() {
                    return true;
                }

                @Override
                public int getDefaultTalkBackMode() {
                    return 2;
                }

                @Override
                public int getVideoNum() {
                    return 1;
                }

                @Override
                public boolean isSupportChangeTalkBackMode() {
                    return false;
                }

                @Override
                public int getSupportPlaySpeed() {
                    return 0;
                }

                @Override
                public float getMaxScaleFactor() {
                    return 4f;
                }
            } : null;
        }

        @Override
        public int getP2PType(String devId) {
            return isIPCDevice(devId) ? 4 : 0;
        }

        @Override
        public boolean isLowPowerDevice(String devId) {
            DeviceBean bean = isIPCDevice(devId) ? TuyaHomeSdk.getDataInstance().getDeviceBean(devId) : null;
            if (bean == null || bean.getSchemaMap() == null) {
                return false;
            }
            for (com.tuya.smart.android.device.bean.SchemaBean schema : bean.getSchemaMap().values()) {
                if ("wireless_awake".equals(schema.getCode())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public <T> com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P<T> createCameraP2P(String devId) {
            return new com.tuya.smart.camera.middleware.standin.P2PCameraStandIn<>(devId);
        }
    };

    /** Camera messages are the message centre's: deleting one removes it there. */
    private static final ITuyaIPCMsg MESSAGE = new ITuyaIPCMsg() {
        @Override
        public ITYCameraMessage createCameraMessage() {
            return new ITYCameraMessage() {
                @Override
                public void destroy() {
                }

                @Override
                public void deleteMotionMessageList(java.util.List<String> ids, com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Boolean> callback) {
                    if (com.tuya.smart.home.sdk.standin.MessageStandIn.delete(ids)) {
                        callback.onSuccess(true);
                    } else {
                        callback.onError(com.tuya.smart.home.sdk.standin.CloudApi.CODE_SESSION_LOSS, "not signed in");
                    }
                }
            };
        }

        @Override
        public com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo createVideoMessagePlayer() {
            return new com.tuya.smart.camera.middleware.standin.CloudCameraStandIn();
        }
    };

    private static final ITuyaIPCCloud CLOUD = new ITuyaIPCCloud() {
        @Override
        public boolean isSupportCloudStorage(String devId) {
            return false;
        }

        @Override
        public com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera createCloudCamera() {
            return new com.tuya.smart.camera.middleware.standin.CloudCameraStandIn();
        }
    };

    public static ITuyaIPCHomeProxy getHomeProxy() {
        return HOME_PROXY;
    }

    public static ITuyaIPCCore getCameraInstance() {
        return CORE;
    }

    public static ITuyaIPCMsg getMessage() {
        return MESSAGE;
    }

    public static ITuyaIPCCloud getCloud() {
        return CLOUD;
    }

    public static com.tuya.smart.android.camera.sdk.api.ITuyaIPCDoorbell getDoorbell() {
        return com.tuya.smart.camera.middleware.standin.DoorBellManagerStandIn.INSTANCE;
    }

    public static com.tuya.smart.p2p.api.ITuyaP2P getP2P() {
        return com.tuya.smart.p2p.TuyaP2PSdk.getP2P();
    }

    public static ITuyaIPCDpHelper createIPCDpHelper(String devId) {
        return new IPCDpHelperStandIn(devId);
    }
}
