/*
 * Stand-in for the camera SDK's entry. This machine has no camera: the home proxy works on the
 * device-cloud stand-in, a device is a camera when its (or its product's) category is "sp", DPs go through the
 * device's DP channel; a camera online there connects over P2P (see the P2P stand-ins).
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
            return bean != null && ("sp".equals(bean.getCategory())
                    || bean.getProductBean() != null && "sp".equals(bean.getProductBean().getCategory()));
        }

        @Override
        public ICameraConfigInfo getCameraConfig(String devId) {
            // Every camera gets the same fixed capabilities in this stub (definition 4, talk-back
            // mode 2, speaker and pickup on), and a non-camera gets null, unlike the camera SDK,
            // which reads them from the device's own data.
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
                    return com.tuya.smart.camera.middleware.standin.P2PCameraStandIn.STREAMS;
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
            // This stub gives a fixed type 4 for any camera and 0 otherwise, unlike the camera
            // SDK, which takes the P2P type from the device's data.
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

    /**
     * Camera messages are the message centre's: a camera's alarms are those whose source is the
     * camera, their kind is the alarm's type text; deleting one removes it there.
     */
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

                // Unlike the camera SDK, which pages the cloud's alarm list, this stub filters the
                // message centre's alarms by the inclusive time range and by type text, where null
                // codes keep all, then pages the matches: 8 matches with offset 5 and limit 10
                // give the last 3.
                @Override
                public void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, int offset, int limit,
                                                         com.tuya.smart.home.sdk.callback.ITuyaResultCallback<java.util.List<com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean>> callback) {
                    java.util.List<com.tuya.smart.sdk.bean.message.MessageBean> alarms = com.tuya.smart.home.sdk.standin.MessageStandIn.alarmsOf(devId);
                    if (alarms == null) {
                        callback.onError(com.tuya.smart.home.sdk.standin.CloudApi.CODE_SESSION_LOSS, "not signed in");
                        return;
                    }
                    java.util.List<com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean> found = new java.util.ArrayList<>();
                    for (com.tuya.smart.sdk.bean.message.MessageBean alarm : alarms) {
                        if (alarm.getTime() >= startTime && alarm.getTime() <= endTime
                                && (msgCodes == null || java.util.Arrays.asList(msgCodes).contains(alarm.getMsgTypeContent()))) {
                            com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean bean = new com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean();
                            bean.setId(alarm.getId());
                            bean.setTime(alarm.getTime());
                            bean.setMsgTitle(alarm.getMsgTypeContent());
                            bean.setAttachPics(alarm.getAttachPics());
                            bean.setAttachVideos(alarm.getAttachVideos() == null ? null : alarm.getAttachVideos().toArray(new String[0]));
                            bean.setAttachAudios(alarm.getAttachAudios() == null ? null : alarm.getAttachAudios().toArray(new String[0]));
                            found.add(bean);
                        }
                    }
                    callback.onSuccess(new java.util.ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))));
                }

                // Days come from the message centre's alarms here, not from a cloud query as in
                // the camera SDK: each alarm time, in seconds, is formatted as yyyyMMdd in the
                // given zone, and a key in the asked month keeps its last two digits, so the 7th
                // gives "07", sorted and unique.
                @Override
                public void queryMotionDaysByMonth(String devId, int year, int month, String timezone,
                                                   com.tuya.smart.home.sdk.callback.ITuyaResultCallback<java.util.List<String>> callback) {
                    java.util.List<com.tuya.smart.sdk.bean.message.MessageBean> alarms = com.tuya.smart.home.sdk.standin.MessageStandIn.alarmsOf(devId);
                    if (alarms == null) {
                        callback.onError(com.tuya.smart.home.sdk.standin.CloudApi.CODE_SESSION_LOSS, "not signed in");
                        return;
                    }
                    java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
                    format.setTimeZone(java.util.TimeZone.getTimeZone(timezone));
                    String monthKey = String.format(java.util.Locale.US, "%04d%02d", year, month);
                    java.util.TreeSet<String> days = new java.util.TreeSet<>();
                    for (com.tuya.smart.sdk.bean.message.MessageBean alarm : alarms) {
                        String day = format.format(new java.util.Date(alarm.getTime() * 1000));
                        if (day.startsWith(monthKey)) {
                            days.add(day.substring(6));
                        }
                    }
                    callback.onSuccess(new java.util.ArrayList<>(days));
                }

                // Kinds come from the message centre's alarms rather than the cloud: first an All
                // entry holding every distinct type text, then one entry per type in first-seen
                // order.
                @Override
                public void queryAlarmDetectionClassify(String devId,
                                                        com.tuya.smart.home.sdk.callback.ITuyaResultCallback<java.util.List<com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean>> callback) {
                    java.util.List<com.tuya.smart.sdk.bean.message.MessageBean> alarms = com.tuya.smart.home.sdk.standin.MessageStandIn.alarmsOf(devId);
                    if (alarms == null) {
                        callback.onError(com.tuya.smart.home.sdk.standin.CloudApi.CODE_SESSION_LOSS, "not signed in");
                        return;
                    }
                    java.util.LinkedHashSet<String> kinds = new java.util.LinkedHashSet<>();
                    for (com.tuya.smart.sdk.bean.message.MessageBean alarm : alarms) {
                        if (alarm.getMsgTypeContent() != null) {
                            kinds.add(alarm.getMsgTypeContent());
                        }
                    }
                    java.util.List<com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean> classes = new java.util.ArrayList<>();
                    com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean all = new com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean();
                    all.setDescribe("All");
                    all.setMsgCode(kinds.toArray(new String[0]));
                    classes.add(all);
                    for (String kind : kinds) {
                        com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean one = new com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean();
                        one.setDescribe(kind);
                        one.setMsgCode(new String[]{kind});
                        classes.add(one);
                    }
                    callback.onSuccess(classes);
                }
            };
        }

        @Override
        public com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo createVideoMessagePlayer() {
            return new com.tuya.smart.camera.middleware.standin.CloudCameraStandIn();
        }
    };

    private static final ITuyaIPCCloud CLOUD = new ITuyaIPCCloud() {
        // This stub always gives false, unlike the camera SDK, which reports whether the device
        // has cloud storage.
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
