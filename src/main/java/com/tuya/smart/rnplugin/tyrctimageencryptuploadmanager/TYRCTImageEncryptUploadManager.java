/*
 * Each JS call takes one of three paths. Cloud picture batches are kept in batches by task id.
 * Videos go to one UploadVideoManager, made on first use. P2P sends are queued as task lists in
 * p2pTasks and run in order on p2pWorker. Task ids are numbers from P2PUploadUtil.generateId
 * written as decimal strings, and JS passes them back to cancel. The three *Progress methods only
 * echo a map from JS back out as an event of the same name. The P2P methods share the session of
 * P2PWorkManager.INSTANCE, which connectDevice opens, and invalidate ends all three paths when the
 * React context goes away.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.ImageOldBean;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image.AbsUploadImage;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image.UploadImageV1;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image.UploadImageV2;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.p2p.DBManager;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.p2p.P2PChannelConst;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.p2p.P2PTaskInfo;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.p2p.P2PUploadUtil;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EventUtil;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.UploadVideoManager;
import com.tuya.smart.transferpeertopeer.P2PWorkManager;
import com.tuya.smart.transferpeertopeer.callback.P2PConnectCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The panel's encrypted uploads, over this package's upload classes: a batch of pictures
 * encrypted and stored in the cloud for a device (AbsUploadImage: UploadImageV1, or UploadImageV2
 * with titles), a video with its thumbnail (UploadVideoManager), or pictures and videos sent to
 * the device itself over a P2P session (P2PWorkManager, one P2PTaskInfo a file, one file at a
 * time, each kept in the upload history of DBManager). Progress and ends go to JS as events
 * ("batchUploadProgress", "videoUploadProgress", "p2p_UploadProgress"); a task's id goes to the
 * callback as soon as it starts.
 */
public class TYRCTImageEncryptUploadManager extends ReactContextBaseJavaModule implements ITYRCTImageEncryptUploadManagerSpec {
    private static final String TAG = "TYRCTImageEncryptUploadManager";
    /**
     * Cloud batches by task id. A batch is put here when it starts and removed by
     * cancelBatchUpload; invalidate destroys whatever is left.
     */
    private final Map<String, AbsUploadImage> batches = new ConcurrentHashMap<>();
    /**
     * P2P task lists by task id. A list is put here before the worker starts it and removed by the
     * worker after its last file, so p2p_cancelUpload finds a list only while it waits or runs.
     * The map is concurrent because the worker thread removes entries while bridge calls read
     * them.
     */
    private final Map<String, List<P2PTaskInfo>> p2pTasks = new ConcurrentHashMap<>();
    /** P2P sends go one file at a time: the session takes one transfer. */
    private final ExecutorService p2pWorker = Executors.newSingleThreadExecutor();
    /**
     * Stays null until the first video call, which is why invalidate checks it.
     */
    private UploadVideoManager videos;

    public TYRCTImageEncryptUploadManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTImageEncryptUploadManager";
    }

    private UploadVideoManager videos() {
        if (videos == null) {
            videos = new UploadVideoManager(getReactApplicationContext());
        }
        return videos;
    }

    /**
     * The same string keys batches and p2pTasks, and JS gets it back through the callback.
     */
    private static String newTaskId() {
        return String.valueOf(P2PUploadUtil.generateId());
    }

    /** The pictures of files: each a path or URI, or a map with "image" (or "path") and "title". */
    private static List<ImageOldBean> images(ReadableArray files) {
        List<ImageOldBean> beans = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; files != null && i < files.size(); i++) {
            ImageOldBean bean = new ImageOldBean();
            if (files.getType(i) == ReadableType.Map) {
                ReadableMap file = files.getMap(i);
                // With no "image" key the "path" entry is read instead; a missing title stays
                // null.
                bean.image = file.hasKey("image") ? file.getString("image") : file.getString("path");
                bean.title = file.hasKey("title") ? file.getString("title") : null;
            } else {
                bean.image = files.getString(i);
            }
            // Every picture gets its own id, besides the task id its batch shares.
            bean.uniqueId = P2PUploadUtil.getUniqueId();
            beans.add(bean);
        }
        return beans;
    }

    /** A video of params: "videoUri", "imageUri" (its thumbnail), "title", "duration", "size", "width", "height". */
    private static VideoBean video(ReadableMap params, Callback callback) {
        VideoBean bean = new VideoBean();
        // Every video gets a fresh task id; the P2P path hands it back to JS.
        bean.setTaskId(newTaskId());
        bean.setVideoUri(params.getString("videoUri"));
        bean.setVideoFile(new File(params.getString("videoUri").replace("file://", "")));
        bean.getVideoThumb().setImageUri(params.hasKey("imageUri") ? params.getString("imageUri") : null);
        // With no title the file name is used, for example a.mp4.
        bean.setName(params.hasKey("title") ? params.getString("title") : bean.getVideoFile().getName());
        bean.setDuration(params.hasKey("duration") ? params.getInt("duration") : 0);
        // Without "size", the byte length of the local file is used; that is 0 when the file
        // doesn't exist.
        bean.setSize(params.hasKey("size") ? params.getInt("size") : (int) bean.getVideoFile().length());
        bean.setVideoWidth(params.hasKey("width") ? params.getInt("width") : 0);
        bean.setVideoHeight(params.hasKey("height") ? params.getInt("height") : 0);
        // Null on the P2P path; on the cloud path this is the JS callback.
        bean.setCallBack(callback);
        return bean;
    }

    private void emit(String event, ReadableMap params) {
        // sendEvent takes a WritableMap, so the ReadableMap from JS is merged into a new one.
        WritableMap copy = Arguments.createMap();
        copy.merge(params);
        EventUtil.INSTANCE.sendEvent(getReactApplicationContext(), event, copy);
    }

    @ReactMethod
    @Override
    public void initP2PSDK() {
        // With no signed-in user, the SDK is set up with an empty uid.
        P2PWorkManager.INSTANCE.initSDK(TuyaHomeSdk.getUserInstance().getUser() == null ? ""
                : TuyaHomeSdk.getUserInstance().getUser().getUid());
    }

    @ReactMethod
    @Override
    public void p2p_startVideoUploadWithTitle(String devId, ReadableMap params, Callback callback) {
        // Here the bean keeps no callback; the task id is answered directly below.
        VideoBean bean = video(params, null);
        // A one-file list. There is no picture list to share, so the last argument is null.
        sendOverP2P(devId, bean.getTaskId(), P2PChannelConst.VIDEO_CHANNEL,
                java.util.Collections.singletonList(bean.getVideoFile()), java.util.Collections.singletonList(bean), null);
        // Answered right after queuing, before any byte is sent.
        callback.invoke(bean.getTaskId());
    }

    /** One task a file, started one after the other on the P2P worker once the one before has ended. */
    private void sendOverP2P(String devId, String taskId, int channel, List<File> files, List<?> beans, List<ImageOldBean> all) {
        List<P2PTaskInfo> tasks = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            // Every task carries the shared task id and the batch size, and next its index. For
            // example, file 2 of 3 has index 1 and count 3.
            P2PTaskInfo task = new P2PTaskInfo(getReactApplicationContext(), channel, devId, taskId, files.size(), files.get(i), beans.get(i));
            task.index = i;
            // For a picture batch this is the whole picture list; for a video it is null.
            task.listAllBeans = all;
            tasks.add(task);
        }
        // Stored before the worker runs, so a cancel made right after the call finds the list.
        p2pTasks.put(taskId, tasks);
        p2pWorker.execute(() -> {
            for (P2PTaskInfo task : tasks) {
                // A task that reports canceled while it waited is skipped.
                if (task.isCanceled()) {
                    continue;
                }
                // The request id is set only as the task starts; p2p_cancelUpload reads a non-zero
                // one as running.
                task.setRequestId(P2PUploadUtil.generateId());
                task.startUpload(task.getRequestId());
                // Holds the worker until no file is in flight, so the next task starts only after
                // this one.
                waitWhileSending();
            }
            // Once the list is done it leaves the map; a later cancel with this id does nothing.
            p2pTasks.remove(taskId);
        });
    }

    private static void waitWhileSending() {
        try {
            // Polls every 100 ms. Only the worker thread calls this, so only P2P sends wait.
            while (P2PWorkManager.INSTANCE.isSendingFile()) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // Reached when shutdownNow in invalidate interrupts the worker; the flag is set again
            // so the thread still sees it.
            Thread.currentThread().interrupt();
        }
    }

    @ReactMethod
    @Override
    public void p2p_getUploadHistoryList(String tmpDevId, Promise promise) {
        // Resolves with JSON text, not a JS array, so the panel must parse it.
        promise.resolve(JSON.toJSONString(DBManager.getInstance().getUploadHistoryListByDeviceId(tmpDevId)));
    }

    @ReactMethod
    @Override
    public void p2p_UploadProgress(ReadableMap params) {
        emit("p2p_UploadProgress", params);
    }

    /** The callback hears {success: true}, or {success: false, code, message} when no session comes up. */
    @ReactMethod
    @Override
    public void connectDevice(String devId, Callback callback) {
        // Installed before connecting, so this attempt's result reaches callback.
        P2PWorkManager.INSTANCE.setP2PConnectCallBack(new P2PConnectCallBack() {
            @Override
            public void success() {
                WritableMap result = Arguments.createMap();
                result.putBoolean("success", true);
                callback.invoke(result);
            }

            @Override
            public void failure(String msg, int code) {
                WritableMap result = Arguments.createMap();
                result.putBoolean("success", false);
                result.putInt("code", code);
                result.putString("message", msg);
                callback.invoke(result);
            }

            @Override
            public void reconnect() {
                // A reconnect doesn't answer the callback; only success or failure does.
                L.i(TAG, "P2P session to " + devId + " reconnects");
            }
        });
        P2PWorkManager.INSTANCE.connectDevice(devId);
    }

    @ReactMethod
    @Override
    public void cancelVideoUpload(String taskId) {
        // Creates the manager if no video ever started, then cancels by id.
        videos().cancelTask(taskId);
    }

    /** The running file is stopped; the others do not start. */
    @ReactMethod
    @Override
    public void p2p_cancelUpload(String taskId) {
        // Null when the id is unknown or its list has already finished; then nothing happens.
        List<P2PTaskInfo> tasks = p2pTasks.get(taskId);
        for (int i = 0; tasks != null && i < tasks.size(); i++) {
            // A started task is stopped in flight; one still waiting is canceled before it starts.
            if (tasks.get(i).getRequestId() != 0) {
                tasks.get(i).cancelRunningTask();
            } else {
                tasks.get(i).cancelPrepareTask();
            }
        }
    }

    /** The pictures encrypted with the key into the app's cache: their paths (null for one that failed). */
    @ReactMethod
    @Override
    public void encryptImagesWithEncryptKey(String encryptKey, ReadableArray images, Callback callback) {
        WritableArray paths = Arguments.createArray();
        // An app-specific folder named "Image". Each output is named after its source plus ".enc",
        // so a.jpg becomes a.jpg.enc.
        File dir = getReactApplicationContext().getExternalFilesDir("Image");
        for (ImageOldBean bean : images(images)) {
            File origin = new File(bean.image.replace("file://", ""));
            File encrypted = EncryptUtils.encryptFile(encryptKey, origin, new File(dir, origin.getName() + ".enc").getPath());
            // There is one entry per input, in the same order; a failed picture keeps its place as
            // null.
            paths.pushString(encrypted == null ? null : encrypted.getAbsolutePath());
        }
        callback.invoke(paths);
    }

    @ReactMethod
    @Override
    public void videoUploadProgress(ReadableMap params) {
        emit("videoUploadProgress", params);
    }

    @ReactMethod
    @Override
    public void connectDeviceWithDeviceId(String deviceId, Callback callback) {
        connectDevice(deviceId, callback);
    }

    @ReactMethod
    @Override
    public void startVideoUploadWithTitle(String devId, ReadableMap params, Callback callback) {
        // Unlike the P2P video call, no task id is invoked here; the callback goes into the bean
        // for the manager to answer.
        videos().addWork(devId, video(params, callback));
    }

    @ReactMethod
    @Override
    public void batchUploadToDeviceWithTitle(String deviceId, ReadableArray files, Callback callback) {
        String taskId = newTaskId();
        // JS gets the id before the batch object is built; the batch is then kept under that id
        // for cancelBatchUpload.
        callback.invoke(taskId);
        batches.put(taskId, new UploadImageV2(getReactApplicationContext(), taskId, deviceId, images(files)));
    }

    @ReactMethod
    @Override
    public void p2p_deleteFile(String tmpDevId, String name, Promise promise) {
        // The lookup is by device id and the file's name, the same as in p2p_getFile.
        DBManager.HistoryInfo info = DBManager.getInstance().getUploadHistoryById(tmpDevId, name);
        if (info == null) {
            promise.reject("NOT_FOUND", "no uploaded file " + name);
            return;
        }
        // The stored file and its thumbnail are deleted before the history row; the promise
        // resolves with whatever deleteById returns.
        P2PUploadUtil.deleteFile(info.path);
        P2PUploadUtil.deleteFile(info.thumbPath);
        promise.resolve(DBManager.getInstance().deleteById(tmpDevId, name));
    }

    @ReactMethod
    @Override
    public void p2p_batchUploadToDeviceWithTitle(String deviceId, ReadableArray files, Callback callback) {
        String taskId = newTaskId();
        List<ImageOldBean> beans = images(files);
        List<File> paths = new ArrayList<>();
        for (ImageOldBean bean : beans) {
            paths.add(new File(bean.image.replace("file://", "")));
        }
        P2PTaskInfo.clear();
        // The same beans serve as each task's own bean and as the whole list every task can see.
        sendOverP2P(deviceId, taskId, P2PChannelConst.IMAGE_CHANNEL, paths, beans, beans);
        callback.invoke(taskId);
    }

    @ReactMethod
    @Override
    public void cancelBatchUpload(String taskId) {
        // Removed first, so a second cancel with the same id finds nothing.
        AbsUploadImage batch = batches.remove(taskId);
        if (batch != null) {
            batch.cancelTask(taskId);
        }
    }

    @ReactMethod
    @Override
    public void batchUploadProgress(ReadableMap params) {
        emit("batchUploadProgress", params);
    }

    @ReactMethod
    @Override
    public void batchUploadToDevice(String deviceId, ReadableArray files, Callback callback) {
        String taskId = newTaskId();
        callback.invoke(taskId);
        // The same flow as batchUploadToDeviceWithTitle, but built on UploadImageV1.
        batches.put(taskId, new UploadImageV1(getReactApplicationContext(), taskId, deviceId, images(files)));
    }

    @ReactMethod
    @Override
    public void p2p_getFile(String tmpDevId, String name, Promise promise) {
        DBManager.HistoryInfo info = DBManager.getInstance().getUploadHistoryById(tmpDevId, name);
        if (info == null) {
            promise.reject("NOT_FOUND", "no uploaded file " + name);
        } else {
            promise.resolve(JSON.toJSONString(info));
        }
    }

    /** How many files were sent to the device and their size together. */
    @ReactMethod
    @Override
    public void p2p_getFilesInfo(String tmpDevId, Promise promise) {
        long size = 0;
        List<DBManager.HistoryInfo> files = DBManager.getInstance().getUploadHistoryListByDeviceId(tmpDevId);
        for (DBManager.HistoryInfo info : files) {
            // Sizes are summed as a long. For example, files of 1000 and 2500 bytes give count 2
            // and size 3500.
            size += info.size;
        }
        WritableMap result = Arguments.createMap();
        result.putInt("count", files.size());
        // putDouble is used because a WritableMap has no long; it stays exact up to 2^53 bytes.
        result.putDouble("size", size);
        promise.resolve(result);
    }

    @Override
    public void invalidate() {
        // Only batches still in the map are told to stop; canceled ones were already removed.
        for (AbsUploadImage batch : batches.values()) {
            batch.onDestroy();
        }
        if (videos != null) {
            videos.onDestroy();
        }
        // Interrupts the worker's wait and drops queued P2P lists that haven't started.
        p2pWorker.shutdownNow();
    }
}
