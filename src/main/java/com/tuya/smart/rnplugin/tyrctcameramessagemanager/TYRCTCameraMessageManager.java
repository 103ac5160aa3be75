/*
 * Bridges JS calls to two SDK objects: a camera-message business for lists, days and deletion, and
 * a message-video player for playback, download, mute and sharing. Each object is created on its
 * first use and released in invalidate. Every call is scoped to the device id read from the panel
 * activity that is currently in front. Three adapters turn SDK answers into bridge callbacks: list
 * results become a JSON string, operation results pass on their data string, and every error
 * becomes the same {errCode, errMsg} map. Attachment strings are split into the address and key
 * the player takes, and download and playback events reach JS through the device event emitter.
 */
package com.tuya.smart.rnplugin.tyrctcameramessagemanager;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITYCameraMessage;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.ipc.messagecenter.utils.ShareMessageUtil;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The RN camera panel's messages, through the camera SDK's message business: the panel's camera's
 * message kinds, its messages by kind and page, the days that hold them, their deletion; a
 * message's video or audio attachment ("address@key") played or downloaded (into the download
 * folder) by the message-video player, and shared. Lists go to the success callback as JSON, an
 * error to the failure callback as {errCode, errMsg}; playback and download progress and ends go
 * to JS as events.
 */
public class TYRCTCameraMessageManager extends ReactContextBaseJavaModule implements ITYRCTCameraMessageManagerSpec {
    /**
     * Stays null until message() first creates it, so invalidate destroys it only if it was ever
     * used.
     */
    private ITYCameraMessage message;
    /**
     * Shared by every playback, download, mute, share and media-device call, so they all act on
     * one player. It stays null until video() creates it.
     */
    private ITYCloudVideo video;

    public TYRCTCameraMessageManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTCameraMessageManager";
    }

    /**
     * Read again on every call from the current activity's panel parameters, so each SDK request
     * targets the panel in front at that moment.
     */
    private String devId() {
        return PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
    }

    /**
     * Creates the message business once and returns the same instance on every later call.
     */
    private ITYCameraMessage message() {
        if (message == null) {
            message = TuyaIPCSdk.getMessage().createCameraMessage();
        }
        return message;
    }

    /**
     * Creates the player once, so a stop, pause or cancel reaches the same player that started the
     * work.
     */
    private ITYCloudVideo video() {
        if (video == null) {
            video = TuyaIPCSdk.getMessage().createVideoMessagePlayer();
        }
        return video;
    }

    /**
     * The single failure shape used by every failure path in this module, both for SDK list errors
     * and for media operation codes.
     */
    private static WritableMap error(String code, String message) {
        WritableMap map = Arguments.createMap();
        map.putString("errCode", code);
        map.putString("errMsg", message);
        return map;
    }

    /**
     * Sends data unchanged to JS listeners that subscribed to the given event name on the device
     * event emitter.
     */
    private void emit(String event, ReadableMap data) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
    }

    /** The SDK's list answer as JSON. */
    private static <T> ITuyaResultCallback<T> listReply(Callback success, Callback failure) {
        // Whatever type T the SDK returns, JS receives a JSON string from fastjson and must parse
        // it itself.
        return new ITuyaResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                success.invoke(JSON.toJSONString(result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                failure.invoke(error(errorCode, errorMessage));
            }
        };
    }

    /**
     * Either callback may be null, which silences that side; the download's start reply and the
     * finished events rely on this. Success passes the SDK's data string as it is. Failure has
     * only a code, so the message is built from it: code -3 gives errCode "-3" and errMsg "media
     * operation failed: -3".
     */
    private static OperationCallBack reply(Callback success, Callback failure) {
        return new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                if (success != null) {
                    success.invoke(data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                if (failure != null) {
                    failure.invoke(error(String.valueOf(errCode), "media operation failed: " + errCode));
                }
            }
        };
    }

    /**
     * Adapts SDK calls that take the delegate form, which has no camera argument, onto reply by
     * passing null as the camera.
     */
    private static OperationDelegateCallBack delegateReply(Callback success, Callback failure) {
        OperationCallBack reply = reply(success, failure);
        return new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                reply.onSuccess(sessionId, requestId, data, null);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                reply.onFailure(sessionId, requestId, errCode, null);
            }
        };
    }

    /** An attachment's address and key, split at its last "@" (no key without one). */
    private static String[] addressAndKey(String attachment) {
        // For "a@b@c" this gives ["a@b", "c"], because only the last "@" splits. For "plain" it
        // gives ["plain", ""].
        int at = attachment.lastIndexOf('@');
        return at < 0 ? new String[]{attachment, ""} : new String[]{attachment.substring(0, at), attachment.substring(at + 1)};
    }

    /** What ended, with its id, told to JS under event. */
    private OperationCallBack finished(String event, String id) {
        // The same id-only map is emitted whether the SDK reports success or failure, so the event
        // says only that the media ended, not how.
        WritableMap map = Arguments.createMap();
        map.putString("id", id);
        return reply(args -> emit(event, map), args -> emit(event, map));
    }

    @ReactMethod
    @Override
    public void obtainMessageSchemes(Callback success, Callback failure) {
        // Fetches the detection classes for this device; JS receives them as JSON through success.
        message().queryAlarmDetectionClassify(devId(), listReply(success, failure));
    }

    /** Downloads the attachment as fileName into the download folder; answers the file's path. */
    @ReactMethod
    @Override
    public void startDownloadVideoMessageAttachmentWithUrl(String url, String fileName, int width, Callback success, Callback failure) {
        // The attachment string's address and key go to the SDK as separate arguments.
        String[] attachment = addressAndKey(url);
        String folder = IPCCameraUtils.DOWNLOAD_PATH;
        // The SDK takes three callbacks in order: the start reply, the progress reply and the
        // finish reply. The start reply reports only failure, so success is saved for the finish.
        video().startVideoMessageDownload(attachment[0], attachment[1], folder, fileName, width, reply(null, failure),
                (sessionId, requestId, pos, camera) -> {
                    WritableMap progress = Arguments.createMap();
                    progress.putInt("progress", pos);
                    downloadMediaVideoProgress(progress);
                }, reply(args -> {
                    // The path is built from the folder and fileName, not from the SDK's data. For
                    // a folder "/d" and "a.mp4" it is "/d/a.mp4". That path is sent first as an
                    // event and then through success.
                    String path = new File(folder, fileName).getAbsolutePath();
                    WritableMap done = Arguments.createMap();
                    done.putString("path", path);
                    downloadMediaVideoFinished(done);
                    success.invoke(path);
                }, failure));
    }

    /** params: "url" (the attachment), "fileName" and "width". */
    @ReactMethod
    @Override
    public void startDownloadVideoMessageAttachmentWithUrlV1(ReadableMap params, Callback success, Callback failure) {
        // When "width" is absent, 0 is passed as the width.
        startDownloadVideoMessageAttachmentWithUrl(params.getString("url"), params.getString("fileName"),
                params.hasKey("width") ? params.getInt("width") : 0, success, failure);
    }

    @ReactMethod
    @Override
    public void cancelDownloadVideoMessageAttachment(Callback success, Callback failure) {
        // Takes no id, so it acts on whatever download the shared player is running.
        video().cancelCloudDataDownload(reply(success, failure));
    }

    @ReactMethod
    @Override
    public void playMediaAudioWithPath(String id, String url, int position, Callback success, Callback failure) {
        String[] attachment = addressAndKey(url);
        // position is passed through as the start position. The playMediaAudioFinished event
        // carries id so JS can tell which message ended.
        video().playAudio(attachment[0], position, attachment[1], reply(success, failure), finished("playMediaAudioFinished", id));
    }

    @ReactMethod
    @Override
    public void stopAudioPlay(Callback success, Callback failure) {
        video().stopAudio(reply(success, failure));
    }

    @ReactMethod
    @Override
    public void pauseAudioPlay(Callback success, Callback failure) {
        video().pauseAudio(reply(success, failure));
    }

    @ReactMethod
    @Override
    public void resumeAudioPlay(Callback success, Callback failure) {
        video().resumeAudio(reply(success, failure));
    }

    @ReactMethod
    @Override
    public void playMediaVideoWithPath(String id, String url, int position, Callback success, Callback failure) {
        String[] attachment = addressAndKey(url);
        // Works like audio playback but with the video calls. The end of playback is reported as
        // playMediaVideoFinished together with id.
        video().playVideo(attachment[0], position, attachment[1], reply(success, failure), finished("playMediaVideoFinished", id));
    }

    /**
     * This method and the three below it re-emit the params JS gives them as a device event of the
     * same name, so any JS listener sees them.
     */
    @ReactMethod
    @Override
    public void playMediaVideoInfo(ReadableMap params) {
        emit("playMediaVideoInfo", params);
    }

    @ReactMethod
    @Override
    public void playMediaAudioInfo(ReadableMap params) {
        emit("playMediaAudioInfo", params);
    }

    @ReactMethod
    @Override
    public void playMediaVideoFinished(ReadableMap params) {
        emit("playMediaVideoFinished", params);
    }

    @ReactMethod
    @Override
    public void playMediaAudioFinished(ReadableMap params) {
        emit("playMediaAudioFinished", params);
    }

    @ReactMethod
    @Override
    public void stopVideoPlay(Callback success, Callback failure) {
        video().stopVideo(reply(success, failure));
    }

    @ReactMethod
    @Override
    public void pauseVideoPlay(Callback success, Callback failure) {
        video().pauseVideo(reply(success, failure));
    }

    @ReactMethod
    @Override
    public void resumeVideoPlay(Callback success, Callback failure) {
        video().resumeVideo(reply(success, failure));
    }

    @ReactMethod
    @Override
    public void enableMute(boolean enable, Callback success, Callback failure) {
        // The SDK takes mute as an int: 1 for enable and 0 otherwise.
        video().setCloudVideoMute(enable ? 1 : 0, delegateReply(success, failure));
    }

    /** params as the message centre shares: "mediaUrl" (or "hexUrl") and "type" ("3": a video). */
    @ReactMethod
    @Override
    public void shareMedia(ReadableMap params) {
        // The params are handed over as a HashMap together with the shared player, and the share
        // starts from the current activity.
        ShareMessageUtil.INSTANCE.shareMediaWithParams(getCurrentActivity(), params.toHashMap(), video());
    }

    /** Messages of the kinds asked (all for none) up to now, skip of them a page, from page pagerIndex on after offset. */
    @ReactMethod
    @Override
    public void obtainMessageList(ReadableArray messageTypeList, int offset, int language, int pagerIndex, int skip, Callback success, Callback failure) {
        // A null or empty type list sends null as the types to the SDK.
        List<String> codes = new ArrayList<>();
        for (int i = 0; messageTypeList != null && i < messageTypeList.size(); i++) {
            codes.add(messageTypeList.getString(i));
        }
        // skip is the page size, 20 when it is not positive. The first row is offset + pagerIndex
        // * limit. For offset 5, pagerIndex 2 and skip 0, this gives limit 20 and a first row of
        // 45. The time range runs from 0 to the current time in seconds.
        int limit = skip > 0 ? skip : 20;
        message().getAlarmDetectionMessageList(devId(), 0, (int) (System.currentTimeMillis() / 1000),
                codes.isEmpty() ? null : codes.toArray(new String[0]), offset + pagerIndex * limit, limit, listReply(success, failure));
    }

    @ReactMethod
    @Override
    public void obtainMessageDaysFor(int year, int month, Callback success, Callback failure) {
        // Days are asked for in the phone's default time zone id, with year and month passed as
        // given.
        message().queryMotionDaysByMonth(devId(), year, month, TimeZone.getDefault().getID(), listReply(success, failure));
    }

    @ReactMethod
    @Override
    public void deleteMessage(ReadableArray messageIds, Callback success, Callback failure) {
        // Each id is read as a string before the list goes to the SDK. The SDK's answer reaches
        // success as JSON.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < messageIds.size(); i++) {
            ids.add(messageIds.getString(i));
        }
        message().deleteMotionMessageList(ids, listReply(success, failure));
    }

    @ReactMethod
    @Override
    public void createMediaDevice(Callback success, Callback failure) {
        // Binds the shared player to this panel's device and uses the SDK cache folder for its
        // cached data.
        video().createCloudDevice(IPCCameraUtils.CACHE_PATH, devId(), delegateReply(success, failure));
    }

    @ReactMethod
    @Override
    public void downloadMediaVideoFinished(ReadableMap params) {
        // Also called by the download itself when it finishes, so JS gets the {path} event from
        // both routes.
        emit("downloadMediaVideoFinished", params);
    }

    @ReactMethod
    @Override
    public void downloadMediaVideoProgress(ReadableMap params) {
        // Also called for every download progress step with {progress}.
        emit("downloadMediaVideoProgress", params);
    }

    @Override
    public void invalidate() {
        // Runs when the bridge tears the module down. It releases only the objects that were
        // actually created.
        if (video != null) {
            video.deinitCloudVideo();
        }
        if (message != null) {
            message.destroy();
        }
    }
}
