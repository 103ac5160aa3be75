/*
 * Each JS call goes through lazily built helpers: devId() fixes the device, and camera() builds
 * the P2P camera for it and hooks up the frame counter. dps(), cloud() and album() build the DP
 * helper, cloud camera and album manager in the same way. Most calls that need the P2P camera
 * first pass noCamera(), which builds the camera and also reports its absence. They then hand the
 * SDK an adapter from reply(), whose optional handler updates cached state (previewing, clarity,
 * playback flag) or renames a file before the JS callback sees the result. isHDOn, isPreviewOn and
 * isPlaybackStarting answer from those cached fields, and createDevice tears the helpers down
 * before switching devices.
 */
package com.tuya.smart.rnplugin.tyrctcameramanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCDpHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.panelimpl.base.util.UICameraFactory;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlaybackActivity;
import com.tuya.smart.ipc.localphotovideo.utils.DeviceAlbumManager;
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TimeZone;

/**
 * The RN camera panel's camera: the panel's device (or the one createDevice names) through the
 * camera SDK's P2P camera, as the native camera panels use it: connection, live view, clarity,
 * mute, talk, snapshots into the camera's snapshot folder and recordings into its record folder,
 * SD-card playback, cloud playback, pan-tilt and the doorbell's wake-up over its DPs, and the
 * camera bundle's pages. A result goes to the success callback (the SDK's answer, such as a
 * file's path), an error to the failure callback as {errCode, errMsg}.
 */
public class TYRCTCameraManager extends ReactContextBaseJavaModule implements ITYRCTCameraManagerSpec {
    private static final String TAG = "TYRCTCameraManager";
    /**
     * The clarity values enableHd sends; isHDOn compares the cached clarity against HD.
     */
    private static final int HD = 4;
    private static final int SD = 2;

    /**
     * Null until devId() reads the panel's device or createDevice sets one; once set, it stays
     * until createDevice replaces it.
     */
    private String devId;
    /**
     * Built by camera() for devId and dropped by destoryDevice; methods that passed noCamera use
     * this field directly because that check has just built it.
     */
    private ITuyaSmartCameraP2P<Object> camera;
    private ITYCloudCamera cloudCamera;
    private ITuyaIPCDpHelper dpHelper;
    private DeviceAlbumManager albumManager;
    /**
     * The text configCloudDataV2 accepted, kept as text and parsed again by each
     * getCloudRequestInfo.
     */
    private String cloudData;
    /**
     * Set when a preview starts successfully and cleared when stopPreview reaches a camera, or on
     * disconnect or destoryDevice, without waiting for the SDK; it gates the bit rate.
     */
    private boolean previewing;
    /**
     * True from a successful playback start until playbackStop runs or the playback's end callback
     * fires.
     */
    private boolean playbackStarting;
    /**
     * Starts at HD and follows the SDK's clarity answers and the definition of each started
     * preview, so startPreview asks for HD until one of those changes it.
     */
    private int clarity = HD;
    /** The name a recording started by startRecordWithFilePath gets when it stops. */
    private String recordName;
    /**
     * Bytes counted by frameCounter since the first frame; neither counter is reset in this class,
     * so the bit rate averages over everything since that frame.
     */
    private long frameBytes;
    /**
     * Wall-clock time of the first counted frame; 0 means no frame has arrived yet.
     */
    private long firstFrameMillis;

    public TYRCTCameraManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // The name JS uses to look the module up; it must match the JS side.
        return "TYRCTCameraManager";
    }

    /** The camera's device: the one createDevice named, else the panel's. */
    private String devId() {
        // Read on first use from the current activity's panel parameters, then kept.
        if (devId == null) {
            devId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        }
        return devId;
    }

    @SuppressWarnings("unchecked")
    private ITuyaSmartCameraP2P<Object> camera() {
        // Built only once a device id is known; the frame listener is registered once per built
        // camera, and destoryDevice removes it before dropping the camera.
        if (camera == null && devId() != null) {
            // The device's bean picks the SDK provider the camera is created with.
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            camera = UICameraFactory.createCameraP2P(CameraConstant.getSdkProvider(bean), devId);
            camera.registorOnP2PCameraListener(frameCounter);
        }
        return camera;
    }

    private ITuyaIPCDpHelper dps() {
        // Built on first use for the device devId() gives; destoryDevice drops it, so the next
        // call rebuilds it for whatever device is current.
        if (dpHelper == null) {
            dpHelper = TuyaIPCSdk.createIPCDpHelper(devId());
        }
        return dpHelper;
    }

    private ITYCloudCamera cloud() {
        if (cloudCamera == null) {
            cloudCamera = UICameraFactory.createCloudCamera(devId());
            // Besides being created, the cloud device is set up with the app's cache path; this
            // runs once per built cloud camera, before any cloud playback call reaches it.
            cloudCamera.createCloudDevice(IPCCameraUtils.getCachePath(), devId());
        }
        return cloudCamera;
    }

    private ICameraConfigInfo config() {
        // Fetched anew on every call and possibly null, so each reader below checks it each time.
        return TuyaIPCSdk.getCameraInstance().getCameraConfig(devId());
    }

    /** Counts the bytes of the live frames, for the stream's bit rate. */
    private final OnP2PCameraListener frameCounter = new OnP2PCameraListener() {
        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                          int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {
            // 0 marks that no frame has come yet, so only the first frame's time is kept.
            if (firstFrameMillis == 0) {
                firstFrameMillis = System.currentTimeMillis();
            }
            // Adds each plane buffer's capacity; with the start time this gives
            // getVideoBitRateKBPS its byte count.
            frameBytes += y.capacity() + u.capacity() + v.capacity();
        }
    };

    /**
     * Builds the {errCode, errMsg} map every failure path here sends to JS; it also carries the
     * playback-end error and Wi-Fi errors.
     */
    static WritableMap error(int code, String message) {
        WritableMap map = Arguments.createMap();
        map.putInt("errCode", code);
        map.putString("errMsg", message);
        return map;
    }

    private static void fail(Callback failure, int code, String message) {
        // A missing callback is skipped, so callers such as configCloudData may pass null.
        if (failure != null) {
            failure.invoke(error(code, message));
        }
    }

    private static void succeed(Callback success, Object data) {
        if (success != null) {
            success.invoke(data);
        }
    }

    /** The SDK's answer to the callbacks; onDone runs first on success. */
    private static OperationDelegateCallBack reply(Callback success, Callback failure, DataHandler onDone) {
        return new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The handler's return replaces the SDK's string, so a snapshot's path becomes the
                // renamed file's path. It runs before JS hears of success, so cached state is
                // already updated when JS asks.
                succeed(success, onDone == null ? data : onDone.handle(data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // Only the numeric SDK code is known here, so the message repeats it.
                fail(failure, errCode, "camera operation failed: " + errCode);
            }
        };
    }

    private static OperationDelegateCallBack reply(Callback success, Callback failure) {
        return reply(success, failure, null);
    }

    private static OperationCallBack cloudReply(Callback success, Callback failure) {
        // Cloud playback's SDK answers carry an extra camera argument, so they need this separate
        // adapter.
        return new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                succeed(success, data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                fail(failure, errCode, "cloud playback failed: " + errCode);
            }
        };
    }

    private static IResultCallback dpReply(Callback success, Callback failure) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The SDK's error code is text here, so errCode is -1 and the code is kept in the
                // message as "code: error".
                fail(failure, -1, code + ": " + error);
            }

            @Override
            public void onSuccess() {
                // Renaming answers no data, so JS gets null.
                succeed(success, null);
            }
        };
    }

    /** Turns an SDK answer into what goes to the success callback. */
    private interface DataHandler {
        Object handle(String data);
    }

    private boolean noCamera(Callback failure) {
        // Calling camera() here also builds the camera on first use, so a false result means the
        // camera field is set for the caller.
        if (camera() == null) {
            fail(failure, -1, "no camera device");
            return true;
        }
        return false;
    }

    private void emit(String event, Object data) {
        // Sent through the React device event emitter; JS listens by the event name.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
    }

    private Context context() {
        // The current activity when there is one, else the application context, which cannot start
        // an activity without FLAG_ACTIVITY_NEW_TASK.
        return getCurrentActivity() != null ? getCurrentActivity() : getReactApplicationContext();
    }

    /** The strings of a JS map as extras, the camera's device id as "extra_camera_uuid". */
    private Bundle extras(ReadableMap inputMap) {
        Bundle bundle = new Bundle();
        if (inputMap != null) {
            // Every value becomes its String.valueOf text, whatever its JS type.
            for (Map.Entry<String, Object> entry : inputMap.toHashMap().entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Put after the JS entries so the camera's id wins over any entry with the same key.
        bundle.putString(UrlRouterUtils.EXTRA_CAMERA_UUID, devId());
        return bundle;
    }

    private static int seconds(String time) {
        // Times arrive as decimal text and the cast drops the fraction, so "1600.75" becomes 1600;
        // text that is not a number throws NumberFormatException.
        return (int) Double.parseDouble(time);
    }

    @ReactMethod
    @Override
    public void isHDOn(Callback callback) {
        // Answers from the cached clarity, not from the camera.
        callback.invoke(clarity == HD);
    }

    @ReactMethod
    @Override
    public void showTip(String tip) {
        Toast.makeText(context(), tip, Toast.LENGTH_SHORT).show();
    }

    @ReactMethod
    @Override
    public void isMobileDataNetworkType(Callback callback) {
        // No active network counts as not mobile.
        NetworkInfo info = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        callback.invoke(info != null && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    @ReactMethod
    @Override
    public void gotoCameraPanelMore() {
        UrlRouterUtils.gotoActivityWithDevId(context(), devId(), "camera_panel_more");
    }

    @ReactMethod
    @Override
    public void connect(Callback success, Callback failure) {
        if (!noCamera(failure)) {
            // Uses the devId field, which camera() has just filled through devId().
            camera.connect(devId, reply(success, failure));
        }
    }

    @ReactMethod
    @Override
    public void connectIPC(Callback success, Callback failure) {
        connect(success, failure);
    }

    @ReactMethod
    @Override
    public void wakeUpDoorBell() {
        // Published with no callback, so JS gets no answer; the same holds for alarm and the
        // pan-tilt calls.
        dps().publishDps("wireless_awake", true, null);
    }

    @ReactMethod
    @Override
    public void alarm() {
        dps().publishDps("siren_switch", true, null);
    }

    @ReactMethod
    @Override
    public void getStatusBarHeight(Callback callback) {
        // Looks up the platform's status-bar height resource; the id is 0 when it does not exist.
        int id = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        float density = context().getResources().getDisplayMetrics().density;
        // Pixels divided by density give density-independent units: 72 px at density 3.0 gives
        // 24.0.
        callback.invoke(id == 0 ? 0 : context().getResources().getDimensionPixelSize(id) / density);
    }

    @ReactMethod
    @Override
    public void snapShoot(Callback success, Callback failure) {
        // Saved into the camera's snapshot folder under the SDK's own file name.
        snapshootWithFilePath(IPCCameraUtils.recordSnapshotPath(devId()), null, success, failure);
    }

    @ReactMethod
    @Override
    public void snapShootV1(ReadableMap inputMap, Callback success, Callback failure) {
        snapShoot(success, failure);
    }

    @ReactMethod
    @Override
    public void playbackSeek(String startTime, String endTime, String seekTime, Callback success, Callback failure) {
        if (!noCamera(failure)) {
            // The playback flag is set only in the success handler; the shared playbackFinished
            // callback clears it when the playback ends.
            camera.startPlayBack(seconds(startTime), seconds(endTime), seconds(seekTime), reply(success, failure, data -> {
                playbackStarting = true;
                return data;
            }), playbackFinished);
        }
    }

    /** The playback's end: told to JS as "playbackFinished". */
    private final OperationDelegateCallBack playbackFinished = new OperationDelegateCallBack() {
        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
            // One callback object serves every playback, so each end is reported the same way
            // whichever seek started it.
            playbackStarting = false;
            emit("playbackFinished", data);
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
            playbackStarting = false;
            // A failed end is sent under the same event name, with the error map in place of data.
            emit("playbackFinished", error(errCode, "playback ended: " + errCode));
        }
    };

    @ReactMethod
    @Override
    public void playbackStop(Callback success, Callback failure) {
        if (!noCamera(failure)) {
            // Cleared before the SDK answers, so isPlaybackStarting reports false at once, even if
            // stopping fails.
            playbackStarting = false;
            camera.stopPlayBack(reply(success, failure));
        }
    }

    @ReactMethod
    @Override
    public void playbackResume(Callback success, Callback failure) {
        if (!noCamera(failure)) {
            camera.resumePlayBack(reply(success, failure));
        }
    }

    @ReactMethod
    @Override
    public void playbackStart(String startTime, String endTime, String timeZone, Callback success, Callback failure) {
        // Starting is a seek to the range's own start time.
        playbackSeek(startTime, endTime, startTime, success, failure);
    }

    @ReactMethod
    @Override
    public void playbackPause(Callback success, Callback failure) {
        if (!noCamera(failure)) {
            camera.pausePlayBack(reply(success, failure));
        }
    }

    @ReactMethod
    @Override
    public void requestPlaybackTimeSliceDataByDay(int year, int month, int day, Callback callback) {
        // The one callback gets either the SDK's answer or the error map.
        if (!noCamera(callback)) {
            camera.queryRecordTimeSliceByDay(year, month, day, reply(callback, callback));
        }
    }

    @ReactMethod
    @Override
    public void getBackDataByMonth(int year, int month, Callback success, Callback failure) {
        if (!noCamera(failure)) {
            camera.queryRecordDaysByMonth(year, month, reply(success, failure));
        }
    }

    @ReactMethod
    @Override
    public void configCloudDataV2(String cloudData, Callback success, Callback failure) {
        try {
            // Parsed only to check that the text parses as a JSON object; the parsed result is
            // dropped and the text itself is stored.
            JSON.parseObject(cloudData);
        } catch (RuntimeException e) {
            fail(failure, -1, "cloud data is no JSON object: " + e.getMessage());
            return;
        }
        this.cloudData = cloudData;
        succeed(success, null);
    }

    @ReactMethod
    @Override
    public void configCloudData(String cloudData) {
        // Nulls are fine here because succeed and fail skip missing callbacks.
        configCloudDataV2(cloudData, null, null);
    }

    @ReactMethod
    @Override
    public void enableMute(boolean state, Callback success, Callback failure) {
        if (!noCamera(failure)) {
            // 1 mutes and 0 unmutes the live stream's sound.
            camera.setMute(ICameraP2P.PLAYMODE.LIVE, state ? 1 : 0, reply(success, failure));
        }
    }

    @ReactMethod
    @Override
    public void enableCloudMute(boolean state, Callback success, Callback failure) {
        // Cloud mute goes through the cloud camera, built here on first use, and reuses the P2P
        // reply adapter.
        cloud().setCloudMute(state ? 1 : 0, reply(success, failure));
    }

    @ReactMethod
    @Override
    public void gotoCameraApmodelPanel() {
        UrlRouterUtils.gotoCameraApPanel(context(), devId(), CameraUIThemeUtils.getCurrentThemeId());
    }

    @ReactMethod
    @Override
    public void isSupportedCloudStorage(Callback callback) {
        callback.invoke(TuyaIPCSdk.getCloud().isSupportCloudStorage(devId()));
    }

    /** What a cloud request needs: the device, its time zone and the cloud data configured. */
    @ReactMethod
    @Override
    public void getCloudRequestInfo(Callback callback) {
        // Starts from the configured cloud data, or an empty object; devId and timeZone overwrite
        // any same-named keys in it.
        JSONObject info = cloudData == null ? new JSONObject() : JSON.parseObject(cloudData);
        info.put("devId", devId());
        info.put("timeZone", TimeZone.getDefault().getID());
        callback.invoke(info.toJSONString());
    }

    @ReactMethod
    @Override
    public void obtainWifiSignal(Callback callback) {
        // The signal text and an error map both come back through the single callback.
        TuyaHomeSdk.newDeviceInstance(devId()).requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String signal) {
                callback.invoke(signal);
            }

            @Override
            public void onError(String code, String error) {
                callback.invoke(error(-1, code + ": " + error));
            }
        });
    }

    @ReactMethod
    @Override
    public void updateName(String name, Callback success, Callback failure) {
        // The rename goes through the device's own instance; success sends null.
        TuyaHomeSdk.newDeviceInstance(devId()).renameDevice(name, dpReply(success, failure));
    }

    @ReactMethod
    @Override
    public void gotoCameraMessageCenterPanel() {
        UrlRouterUtils.gotoCameraMessageRouter(context(), devId(), 0, true);
    }

    @ReactMethod
    @Override
    public void gotoCameraMessageCenterPanelWithParams(ReadableMap inputMap) {
        // The time defaults to 0 when the map is null or has no "time", the same value the plain
        // variant passes.
        int time = inputMap != null && inputMap.hasKey("time") ? inputMap.getInt("time") : 0;
        UrlRouterUtils.gotoCameraMessageRouter(context(), devId(), time, true);
    }

    @ReactMethod
    @Override
    public void gotoCameraNewPlaybackPanel() {
        gotoCameraNewPlaybackPanelWithParams(null);
    }

    @ReactMethod
    @Override
    public void gotoCameraNewPlaybackPanelWithParams(ReadableMap inputMap) {
        // The JS map becomes string extras, plus the camera's id.
        Intent intent = new Intent(context(), DoorBellCameraPlaybackActivity.class).putExtras(extras(inputMap));
        // From the application context an activity can only start in a new task, so the flag is
        // added in that case.
        if (!(context() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context().startActivity(intent);
    }

    @ReactMethod
    @Override
    public void photos() {
        UrlRouterUtils.gotoLocalVideoPhoto(context(), devId(), CameraUIThemeUtils.getCurrentThemeId());
    }

    @ReactMethod
    @Override
    public void gotoPhotoLibrary() {
        photos();
    }

    @ReactMethod
    @Override
    public void gotoMultiCameraPanel() {
        Bundle bundle = new Bundle();
        // The multi-camera page learns which home to list through the current home's id.
        bundle.putLong("homeId", FamilyManagerUtils.getCurrentHomeId());
        UrlRouterUtils.gotoActivity(context(), bundle, "camera_mutli_panel");
    }

    @ReactMethod
    @Override
    public void isPad(Callback callback) {
        // Large and extra-large screen layouts count as a pad; small and normal do not.
        int size = context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        callback.invoke(size >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    @ReactMethod
    @Override
    public void gotoCloudStoragePanelWithParams(ReadableMap inputMap) {
        // Unlike the plain variant, this passes the JS map's entries as extras.
        UrlRouterUtils.gotoActivity(context(), extras(inputMap), "camera_cloud_disk");
    }

    @ReactMethod
    @Override
    public void gotoCloudStoragePanel() {
        UrlRouterUtils.gotoCameraCloudDiskActivity(context(), devId(), CameraUIThemeUtils.getCurrentThemeId());
    }

    /** A snapshot into filePath, named fileName when one is given; answers its path. */
    @ReactMethod
    @Override
    public void snapshootWithFilePath(String filePath, String fileName, Callback success, Callback failure) {
        if (!noCamera(failure)) {
            // The folder is created first so the SDK can write into it; mkdirs does nothing
            // harmful when the folder already exists.
            new File(filePath).mkdirs();
            // The SDK answers the written file's path, which named() then renames when a name was
            // given.
            camera.snapshot(filePath, context(), ICameraP2P.PLAYMODE.LIVE, reply(success, failure, path -> named(path, fileName)));
        }
    }

    /** The file at path renamed to name in its folder (kept as it is without a name); its path. */
    private static String named(String path, String name) {
        // With no name there is no rename, so the SDK's path comes back.
        if (name == null || name.isEmpty()) {
            return path;
        }
        File target = new File(new File(path).getParentFile(), name);
        // A failed rename keeps the SDK's path; "/a/b/123.jpg" with "shot.jpg" gives
        // "/a/b/shot.jpg" only if the rename succeeds.
        return new File(path).renameTo(target) ? target.getAbsolutePath() : path;
    }

    @ReactMethod
    @Override
    public void gotoHybridContainer(String url) {
        UrlRouterUtils.gotoCloudHybridActivity(url);
    }

    @ReactMethod
    @Override
    public void gotoCameraDevicePhotoLibraryWithParams(ReadableMap inputMap) {
        UrlRouterUtils.gotoActivity(context(), extras(inputMap), "ipc_driving_recorder_album");
    }

    @ReactMethod
    @Override
    public void gotoCameraAlbumPanelWithParams(ReadableMap inputMap) {
        photos();
    }

    /** Plays the media file or address given as "path" (or "url") in the phone's player. */
    @ReactMethod
    @Override
    public void gotoMediaPlayer(ReadableMap inputMap) {
        // Uses "path" when present, else "url".
        String path = inputMap.hasKey("path") ? inputMap.getString("path") : inputMap.getString("url");
        // Text without "://" is taken as a local file path and turned into a file URI.
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        if ("file".equals(uri.getScheme())) {
            // the player, another app, reads a local file through the app's provider
            uri = FileProvider.getUriForFile(context(), context().getPackageName() + ".provider", new File(uri.getPath()));
        }
        // Only a ".jpg" ending is shown as an image; everything else is offered as video.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, path.endsWith(".jpg") ? "image/*" : "video/*");
        // NEW_TASK lets the application context start the player, and the read grant lets the
        // other app open a content URI from the provider.
        context().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    @ReactMethod
    @Override
    public void destoryDevice() {
        // The listener is removed before the P2P session is destroyed, then the field is nulled so
        // camera() builds a fresh camera.
        if (camera != null) {
            camera.removeOnP2PCameraListener();
            camera.destroyP2P();
            camera = null;
        }
        if (dpHelper != null) {
            dpHelper.onDestroy();
            dpHelper = null;
        }
        // The album manager was built with the old camera, so it is dropped with it and album()
        // rebuilds it.
        albumManager = null;
        // The cloud camera is not touched here; createDevice and invalidate release it.
        previewing = false;
    }

    @ReactMethod
    @Override
    public void obtainCameraConfigInfo(Callback callback) {
        ICameraConfigInfo config = config();
        WritableMap map = Arguments.createMap();
        // With no config, JS gets an empty map rather than a failure.
        if (config != null) {
            map.putInt("videoNum", config.getVideoNum());
            map.putInt("defaultDefinition", config.getDefaultDefinition());
            map.putBoolean("isSupportSpeaker", config.isSupportSpeaker());
            map.putBoolean("isSupportPickup", config.isSupportPickup());
            map.putInt("defaultTalkBackMode", config.getDefaultTalkBackMode());
            map.putBoolean("isSupportChangeTalkBackMode", config.isSupportChangeTalkBackMode());
        }
        callback.invoke(map);
    }

    @ReactMethod
    @Override
    public void supportedAudioMode(Callback callback) {
        // 0 when the camera has no config.
        callback.invoke(config() == null ? 0 : config().getDefaultTalkBackMode());
    }

    @ReactMethod
    @Override
    public void isSupportedTalk(Callback callback) {
        // Talk needs both a speaker and a pickup.
        callback.invoke(config() != null && config().isSupportSpeaker() && config().isSupportPickup());
    }

    /** The live stream's rate since its first frame, in kilobits a second. */
    @ReactMethod
    @Override
    public void getVideoBitRateKBPS(Callback callback) {
        // Bytes times 8 over milliseconds gives bits per millisecond, which equals kilobits per
        // second: 3,000,000 bytes over 2,000 ms gives 12000.0.
        long millis = System.currentTimeMillis() - firstFrameMillis;
        // 0.0 before the first frame or while no preview runs; Math.max keeps a zero interval from
        // dividing by zero.
        callback.invoke(firstFrameMillis == 0 || !previewing ? 0.0 : frameBytes * 8.0 / Math.max(1, millis));
    }

    @ReactMethod
    @Override
    public void isPreviewOn(Callback callback) {
        callback.invoke(previewing);
    }

    @ReactMethod
    @Override
    public void isSupportedSound(Callback callback) {
        callback.invoke(config() != null && config().isSupportSpeaker());
    }

    @ReactMethod
    @Override
    public void isPlaybackStarting(Callback callback) {
        callback.invoke(playbackStarting);
    }

    @ReactMethod
    @Override
    public void openFloatWindow() {
        // The float window service is found by its interface name; without it, or without an
        // activity, nothing happens.
        AbsCameraFloatWindowService floatWindow = MicroContext.findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if (floatWindow != null && getCurrentActivity() != null) {
            // The result is only logged, not sent to JS.
            floatWindow.openFloatWindow(getCurrentActivity(), devId(), success -> L.i(TAG, "float window " + success));
        }
    }

    @ReactMethod
    @Override
    public void startPtzUp() {
        // Each direction publishes its own value of the pan-tilt DP; stopPtz publishes a separate
        // stop DP.
        dps().publishDps("ptz_control", "0", null);
    }

    @ReactMethod
    @Override
    public void startPtzDown() {
        dps().publishDps("ptz_control", "4", null);
    }

    @ReactMethod
    @Override
    public void startPtzRight() {
        dps().publishDps("ptz_control", "2", null);
    }

    @ReactMethod
    @Override
    public void startPtzLeft() {
        dps().publishDps("ptz_control", "6", null);
    }

    @ReactMethod
    @Override
    public void stopPtz() {
        dps().publishDps("ptz_stop", true, null);
    }

    @ReactMethod
    @Override
    public void createDevice(String devId, String pid) {
        // The old device's camera, DP helper and album are torn down while devId still names that
        // device, then its cloud camera is released.
        destoryDevice();
        if (cloudCamera != null) {
            cloudCamera.deinitCloudCamera();
            cloudCamera = null;
        }
        // Setting the field before camera() makes the camera build for the new device; a null id
        // falls back to the panel's device on the next devId() call.
        this.devId = devId;
        // Builds the new camera now, along with its frame listener.
        camera();
    }

    @ReactMethod
    @Override
    public void ipcRNOperatorLog(String message) {
        L.i(TAG, devId() + ": " + message);
    }

    /** A camera that pans can sweep the pictures a panorama is stitched from. */
    @ReactMethod
    @Override
    public void isSupportStitchingPanorama(Callback callback) {
        // Answers whether the device has the pan-tilt DP at all.
        callback.invoke(dps().querySupportByDPCode("ptz_control"));
    }

    @ReactMethod
    @Override
    public void getIpcTimeZoneId(Callback callback) {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId());
        String zone = bean == null ? null : bean.getTimezoneId();
        // The phone's default zone stands in when the device bean or its zone is missing or empty.
        callback.invoke(zone == null || zone.isEmpty() ? TimeZone.getDefault().getID() : zone);
    }

    @ReactMethod
    @Override
    public void networkStatusDidChanged(ReadableMap inputMap) {
        // Only echoes the JS map back to JS as an event; the native side keeps nothing.
        emit("networkStatusDidChanged", inputMap);
    }

    @ReactMethod
    @Override
    public void switchChannelWithChannel(int channel, Callback success, Callback failure) {
        if (!noCamera(failure)) {
            // The tag is set at once and the channel is echoed back; no SDK answer is awaited.
            camera.setCameraTag(channel);
            succeed(success, channel);
        }
    }

    /** 0 portrait, otherwise landscape. */
    @ReactMethod
    @Override
    public void setScreenOrientation(int orientation) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().setRequestedOrientation(orientation == 0
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private DeviceAlbumManager album() {
        if (albumManager == null) {
            // Built once for the current device and camera; destoryDevice drops it, so a new
            // device gets a new manager.
            albumManager = new DeviceAlbumManager(devId(), camera());
        }
        return albumManager;
    }

    @ReactMethod
    @Override
    public void startStitchingPTZPanorama(Callback success, Callback failure) {
        if (!noCamera(failure)) {
            // Success sends the panorama's path; the lambdas return null because the album's
            // callbacks expect a return value.
            album().startStitchingPanorama(path -> {
                succeed(success, path);
                return null;
            }, (message, code) -> {
                // The album reports its code as text, which is parsed into errCode; text that is
                // not a number throws NumberFormatException.
                fail(failure, Integer.parseInt(code), message);
                return null;
            });
        }
    }

    @ReactMethod
    @Override
    public void cancelStitchingPTZPanorama(Callback success, Callback failure) {
        if (!noCamera(failure)) {
            album().cancelStitchingPanorama(() -> {
                succeed(success, null);
                return null;
            }, message -> {
                fail(failure, -1, message);
                return null;
            });
        }
    }

    @ReactMethod
    @Override
    public void cloudPlaybackStop(Callback success, Callback failure) {
        // Cloud pause, resume and stop reuse the P2P reply adapter, unlike cloud start.
        cloud().stopPlayCloudVideo(reply(success, failure));
    }

    @ReactMethod
    @Override
    public void cloudPlaybackResume(Callback success, Callback failure) {
        cloud().resumePlayCloudVideo(reply(success, failure));
    }

    @ReactMethod
    @Override
    public void cloudPlaybackPause(Callback success, Callback failure) {
        cloud().pausePlayCloudVideo(reply(success, failure));
    }

    /** solar: the range is an event's (not the continuous recording's). */
    @ReactMethod
    @Override
    public void cloudPlaybackStart(String startTime, String endTime, boolean solar, String timeZone, String pid, Callback success, Callback failure) {
        // Times are cut to whole seconds, and no end-of-playback listener is given.
        cloud().playCloudDataWithStartTime(seconds(startTime), seconds(endTime), solar, cloudReply(success, failure), null);
    }

    @ReactMethod
    @Override
    public void isConnected(Callback callback) {
        // False without a device; otherwise the camera's own connecting state.
        callback.invoke(camera() != null && camera.isConnecting());
    }

    @ReactMethod
    @Override
    public void snapShootAndFetchPath(Callback success, Callback failure) {
        snapShoot(success, failure);
    }

    @ReactMethod
    @Override
    public void stopRecordAndFetchPath(Callback success, Callback failure) {
        stopRecord(success, failure);
    }

    @ReactMethod
    @Override
    public void setVideoClarity(int clarity, Callback success, Callback failure) {
        if (!noCamera(failure)) {
            // keepClarity caches the clarity the SDK answers and sends it to JS as a number.
            camera.setVideoClarity(clarity, reply(success, failure, this::keepClarity));
        }
    }

    private Object keepClarity(String data) {
        // The SDK's answer is expected as integer text; other text makes parseInt throw.
        clarity = Integer.parseInt(data);
        return clarity;
    }

    @ReactMethod
    @Override
    public void startPreviewWithDefinition(int definition, Callback success, Callback failure) {
        if (!noCamera(failure)) {
            // The preview flag and clarity change only on the SDK's success; a failed start leaves
            // them as they were.
            camera.startPreview(definition, reply(success, failure, data -> {
                previewing = true;
                clarity = definition;
                return data;
            }));
        }
    }

    @ReactMethod
    @Override
    public void getVideoClarity(Callback success, Callback failure) {
        if (!noCamera(failure)) {
            camera.getVideoClarity(reply(success, failure, this::keepClarity));
        }
    }

    /** Stops the recording and answers the clip's path. */
    @ReactMethod
    @Override
    public void stopRecord(Callback success, Callback failure) {
        if (!noCamera(failure)) {
            // The name is taken and cleared before the SDK answers, so a later recording does not
            // reuse it.
            String name = recordName;
            recordName = null;
            // The SDK answers the clip's path; "/r/123.mp4" with the name "clip.mp4" becomes
            // "/r/clip.mp4" if the rename succeeds.
            camera.stopRecordLocalMp4(reply(success, failure, path -> named(path, name)));
        }
    }

    @ReactMethod
    @Override
    public void startRecord(Callback success, Callback failure) {
        // Records into the camera's record folder under the SDK's own file name.
        startRecordWithFilePath(IPCCameraUtils.recordPath(devId()), null, success, failure);
    }

    @ReactMethod
    @Override
    public void tuyaSnapShoot(Callback success, Callback failure) {
        snapShoot(success, failure);
    }

    @ReactMethod
    @Override
    public void tuyaStopRecord(Callback success, Callback failure) {
        stopRecord(success, failure);
    }

    @ReactMethod
    @Override
    public void tuyaStartRecord(Callback success, Callback failure) {
        startRecord(success, failure);
    }

    @ReactMethod
    @Override
    public void tuyaIsRecording(Callback callback) {
        isRecording(callback);
    }

    @ReactMethod
    @Override
    public void stopPreview(Callback success, Callback failure) {
        if (!noCamera(failure)) {
            // Cleared before the SDK answers, so the bit rate reads 0.0 from now on.
            previewing = false;
            camera.stopPreview(reply(success, failure));
        }
    }

    @ReactMethod
    @Override
    public void startPreview(Callback success, Callback failure) {
        // Asks for the cached clarity, which is HD until an answer changes it.
        startPreviewWithDefinition(clarity, success, failure);
    }

    @ReactMethod
    @Override
    public void isRecording(Callback callback) {
        callback.invoke(camera() != null && camera.isRecording());
    }

    @ReactMethod
    @Override
    public void isMuting(Callback callback) {
        // With no camera this reports muted; otherwise a 1 from the SDK means muted.
        callback.invoke(camera() == null || camera.getMute(ICameraP2P.PLAYMODE.LIVE) == 1);
    }

    @ReactMethod
    @Override
    public void isTalkBacking(Callback callback) {
        callback.invoke(camera() != null && camera.isTalking());
    }

    @ReactMethod
    @Override
    public void stopTalk(Callback success, Callback failure) {
        if (!noCamera(failure)) {
            camera.stopAudioTalk(reply(success, failure));
        }
    }

    @ReactMethod
    @Override
    public void startTalk(Callback success, Callback failure) {
        if (!noCamera(failure)) {
            camera.startAudioTalk(reply(success, failure));
        }
    }

    @ReactMethod
    @Override
    public void startRecordV1(ReadableMap inputMap, Callback success, Callback failure) {
        startRecord(success, failure);
    }

    @ReactMethod
    @Override
    public void enableHd(boolean state, Callback success, Callback failure) {
        // Goes through setVideoClarity, so the cached clarity follows the SDK's answer.
        setVideoClarity(state ? HD : SD, success, failure);
    }

    /** A recording into filePath; when it stops its clip is named fileName, if one is given. */
    @ReactMethod
    @Override
    public void startRecordWithFilePath(String filePath, String fileName, Callback success, Callback failure) {
        if (!noCamera(failure)) {
            new File(filePath).mkdirs();
            // Kept for stopRecord, which applies it to the finished clip; a null name leaves the
            // SDK's file name.
            recordName = fileName;
            camera.startRecordLocalMp4(filePath, context(), reply(success, failure));
        }
    }

    @ReactMethod
    @Override
    public void disconnect() {
        if (camera != null) {
            // The flag is cleared at once, and the disconnect is sent with no callback.
            previewing = false;
            camera.disconnect(null);
        }
    }

    @Override
    public void invalidate() {
        // Runs when the React bridge tears the module down: the camera, DP helper and album go
        // first, then the cloud camera is released.
        destoryDevice();
        if (cloudCamera != null) {
            cloudCamera.deinitCloudCamera();
        }
    }
}
