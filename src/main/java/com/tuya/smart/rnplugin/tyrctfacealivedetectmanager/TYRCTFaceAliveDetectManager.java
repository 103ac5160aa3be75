/*
 * Bridges a native liveness-detection library to React Native JavaScript. It downloads and unpacks
 * a model archive, initialises the native engine, feeds camera preview frames to it and forwards
 * its results as device events. Calls are expected in this order: listenCaptureVideoData to
 * capture the camera view, downloadAlgModel for a model path, initAliveDetect to attach the
 * preview callback and the native callbacks, setAliveAction for each check, and destroyAliveDetect
 * to tear down. Native work runs on one single-thread executor, so engine calls are serialised,
 * while delayed frame-failure events go through a handler on a dedicated thread. The volatile
 * sendFrame flag, together with the quality and boundary flags, decides which frames reach the
 * engine and which native routine they go to.
 */
package com.tuya.smart.rnplugin.tyrctfacealivedetectmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.tuya.smart.alivesdk.AlgCallback;
import com.tuya.smart.alivesdk.BridgeNative;
import com.tuya.smart.alivesdk.Decompress;
import com.tuya.smart.alivesdk.FaceBoundaryCallback;
import com.tuya.smart.alivesdk.FaceQualityCallback;
import com.tuya.smart.alivesdk.FaceRect;
import com.tuya.smart.alivesdk.FrameData;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.rnplugin.tyrctcameraviewmanager.camera.CameraManager;
import com.tuya.smart.rnplugin.tyrctcameraviewmanager.camera.RNCameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class TYRCTFaceAliveDetectManager extends ReactContextBaseJavaModule implements ITYRCTFaceAliveDetectManagerSpec {
    private static final String THREAD_NAME = "TYRCTFaceAliveDetectManager-Thread";
    private final HandlerThread mHandlerThread = new HandlerThread(THREAD_NAME);
    /**
     * Single worker thread: every native call below is queued here, so initialisation, action
     * setup, frame processing and teardown never overlap and run in the order they were submitted.
     */
    private ExecutorService mExecutors = Executors.newSingleThreadExecutor();
    /**
     * Set directly from JS on the bridge thread. When true, this flag or the next makes the
     * preview callback process frames even with no action running, and both take priority over
     * action verification.
     */
    private boolean isDetectAliceFaceQuality;
    private boolean isDetectAliveFaceBoundary;

    private void async(Runnable runnable) {
        mExecutors.submit(runnable);
    }

    /**
     * True only between a successful verify_action and the next result, failure, discard or
     * teardown. It is read from the camera thread and from the executor, hence volatile.
     */
    private volatile boolean sendFrame;
    private int action;

    private final Handler handler;

    public TYRCTFaceAliveDetectManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mHandlerThread.start();
        // The handler lives on mHandlerThread, which is started just before so that its looper
        // exists. It only reacts to message code 10000, the delayed frame-failure event posted by
        // onSendFrameResult.
        handler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.d("React", "onSendFrameResult111" + Looper.myLooper().getThread().getName());
                super.handleMessage(msg);
                if (msg.what == 10000) {
                    if (getReactApplicationContext() == null) {
                        return;
                    }
                    getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onSendFrameResult", msg.obj);
                }
            }
        };
    }

    /**
     * Translates the action names JS passes to setAliveAction into the integer codes given to
     * verify_action. Any name absent from this map makes setAliveAction return without invoking
     * its callback.
     */
    public Map<String, Integer> getActionMap() {
        Map<String, Integer> actions = new HashMap<>();
        actions.put("NONE", 0);
        actions.put("BLINK", 1);
        actions.put("NOD_HEAD", 2);
        actions.put("OPEN_MOUTH", 4);
        actions.put("SHAKE_HEAD", 3);
        return actions;
    }

    @Override
    public Map<String, Object> getConstants() {
        // Exposes the action names to JS as the "actions" constant, from which JS picks the string
        // it passes to setAliveAction.
        Map<String, Object> constants = new HashMap<>();
        String[] actions = {"NONE", "BLINK", "NOD_HEAD", "SHAKE_HEAD", "OPEN_MOUTH", "DETECT_FACE"};
        constants.put("actions", actions);
        return constants;
    }

    @Override
    @ReactMethod
    public void getAlgVersion(Callback resultCb) {
        async(new Runnable() {
            @Override
            public void run() {
                // Queued on the executor so the version query cannot overlap other engine calls.
                // resultCb receives the string exactly as returned.
                String version = BridgeNative.get_alg_version();
                resultCb.invoke(version);
            }
        });
    }

    @Override
    @ReactMethod
    public void downloadAlgModel(String url, Callback successCb, Callback failureCb) {
        // The URL itself is the preferences key, so each URL remembers where its unpacked model
        // went. A cached path counts only if the directory still exists and lists at least one
        // entry.
        String key = url;
        String modelPath = PreferencesUtil.getString(key);
        if (!TextUtils.isEmpty(modelPath)) {
            File file = new File(modelPath);
            String[] files = file.list();
            if (file.exists() && files != null && files.length > 0) {
                WritableNativeMap map = new WritableNativeMap();
                map.putString("path", modelPath);
                successCb.invoke(map);
                return;
            }
        }

        Request.Builder request = new Request.Builder();
        request.url(url);

        // Progress events carry type 0 around the network request and type 1 from writing the
        // archive to finishing the unzip. On a full run JS sees 0/0, 0/1.0, 1/0.0, 1/0.5 and then
        // 1/1.0.
        onDownloadAlgProgress(getDownloadALgStatus(0, 0));
        TuyaSmartNetWork.getOkHttpClient().newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                if (failureCb != null) {
                    failureCb.invoke();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d("header", response.headers().toString());
                if (!response.isSuccessful()) {
                    response.close();
                    if (failureCb != null) {
                        failureCb.invoke();
                    }
                    return;
                }
                onDownloadAlgProgress(getDownloadALgStatus(0, 1.0f));
                String dir = getDirPath(getReactApplicationContext().getApplicationContext(), "zip");
                // getDirPath ends with a separator, so plain concatenation yields a file inside
                // the zip directory. The random UUID keeps separate downloads from sharing a file.
                File file = new File(dir + "model-" + UUID.randomUUID().toString() + ".zip");
                writeModel(file, response.body().byteStream());
                try {
                    // writeModel deletes the file when copying fails, so this existence check is
                    // how a write error becomes a failure callback.
                    if (file.exists()) {
                        Log.d("alive", "start unzip");
                        String algModelPath = PrepareAlgModelPath(getReactApplicationContext().getApplicationContext(), file.getPath());
                        onDownloadAlgProgress(getDownloadALgStatus(1, 1.0f));
                        Log.d("alive", "end unzip");
                        // Stored only after the unzip succeeds, so a failed unzip leaves no cache
                        // entry and the next call downloads again.
                        PreferencesUtil.set(key, algModelPath);
                        WritableNativeMap map = new WritableNativeMap();
                        map.putString("path", algModelPath);
                        successCb.invoke(map);
                    } else {
                        failureCb.invoke();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failureCb.invoke();
                }
            }
        });
    }

    @Override
    @ReactMethod
    public void initAliveDetect(final String modelPath, final Callback successCb) {
        async(new Runnable() {
            @Override
            public void run() {
                // Result codes are 1 for an empty path, 2 for a missing file, 3 when native init
                // returns false, and 0 once all callbacks are registered. Codes 1 to 3 also carry
                // a message string.
                if (TextUtils.isEmpty(modelPath)) {
                    successCb.invoke(1, "modelPath\u4e3a\u7a7a");
                    return;
                }
                File modelPathFile = new File(modelPath);
                if (!modelPathFile.exists()) {
                    successCb.invoke(2, "\u6587\u4ef6\u4e0d\u5b58\u5728");
                    return;
                }
                boolean isS = BridgeNative.init_anti_spoof(modelPath);
                if (!isS) {
                    successCb.invoke(3, "\u521d\u59cb\u5316\u51fd\u6570\u5931\u8d25");
                    return;
                }
                // Frames stay off until setAliveAction succeeds. The preview callback is attached
                // only if listenCaptureVideoData has already resolved a camera view with an open
                // camera.
                sendFrame = false;
                try {
                    if (mCameraView != null &&
                            mCameraView.getCameraManager() != null &&
                            mCameraView.getCameraManager().getCamera() != null) {
                        mCameraView.getCameraManager().getCamera().setPreviewCallback(previewCallback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                BridgeNative.setCallback(new AlgCallback() {
                    @Override
                    public void verifyResultCb(int action, int result, FrameData frameData) {
                        // A native result ends the current verification: frame sending stops, and
                        // any failure event still waiting out the handler's 2-second delay is
                        // dropped, so JS sees only this result.
                        sendFrame = false;
                        handler.removeMessages(10000);
                        Log.d("RNCamera-verifyResultCb", action + "=" + result);
                        WritableNativeMap map = new WritableNativeMap();
                        map.putString("action", String.valueOf(action));
                        map.putString("result", String.valueOf(result));
                        // The last frame is saved as a JPEG in the image directory. "lastFrame" is
                        // added only when writeImage reports success, so JS must treat it as
                        // optional.
                        if (frameData != null) {
                            String dir = getDirPath(getReactApplicationContext().getApplicationContext(), "image") + File.separator +
                                    "image-" + UUID.randomUUID().toString() + ".jpg";
                            boolean isS = writeImage(dir, frameData.getFrame_data(), frameData.getWidth(), frameData.getHeight());
                            if (isS) {
                                String uri = Uri.fromFile(new File(dir)).toString();
                                map.putString("lastFrame", uri);
                            }
                        }
                        onActionResult(map);
                    }
                });
                BridgeNative.setFaceBoundaryCallback(new FaceBoundaryCallback() {
                    @Override
                    public void faceBoundaryResultCb(int face_count, int left, int top, int right, int bottom) {
                        sendFaceBoundary(new FaceRect(face_count, left, top, right, bottom));
                    }
                });
                BridgeNative.setFaceQualityCallback(new FaceQualityCallback() {
                    @Override
                    public void faceQualityResultCb(boolean isSuc, float blur, float illumination) {
                        WritableNativeMap map = new WritableNativeMap();
                        map.putBoolean("isSuccess", isSuc);
                        map.putDouble("blur", blur);
                        map.putDouble("illumination", illumination);
                        onFaceQuality(map);
                    }
                });
                successCb.invoke(0);
            }
        });
    }

    @Override
    @ReactMethod
    public void setAliveAction(String action, int timeout, Callback resultCb) {
        async(new Runnable() {
            @Override
            public void run() {
                // No callback is invoked for an unknown action name, so JS waiting on resultCb
                // gets no answer in that case.
                Integer actionValue = getActionMap().get(action);
                if (actionValue == null) {
                    return;
                }
                // A timeout of zero or less falls back to 3000 ms before it is handed to the
                // engine.
                int stimeout = timeout;
                if (stimeout <= 0) {
                    stimeout = 3000;
                }
                BridgeNative.set_verify_timeout_ms(stimeout);
                boolean isS = BridgeNative.verify_action(actionValue);
                // sendFrame turns on only after the engine accepts the action. resultCb receives 0
                // for accepted and 1 for rejected.
                if (isS) {
                    sendFrame = true;
                }
                resultCb.invoke(isS ? 0 : 1);

            }
        });
    }

    @Override
    @ReactMethod
    public void discardAliveVerify() {
        async(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared first so that preview tasks queued after this one are not
                // sent as verification frames.
                sendFrame = false;
                BridgeNative.discard_verify();
            }
        });
    }

    @Override
    @ReactMethod
    public void destroyAliveDetect() {
        // Runs on the calling thread, ahead of the queued teardown, so delayed frame-failure
        // events are cancelled at once.
        handler.removeCallbacksAndMessages(null);
        async(new Runnable() {
            @Override
            public void run() {
                sendFrame = false;
                if (mCameraView != null) {
                    CameraManager cameraManager = mCameraView.getCameraManager();
                    if (cameraManager != null && cameraManager.getCamera() != null) {
                        cameraManager.getCamera().setPreviewCallback(null);
                    }
                    mCameraView = null;
                }
                // File deletion runs on its own thread so the executor can go on to destroy the
                // engine. Only the zip and preview directories are removed, so the unpacked model
                // directory, and the cache entry pointing at it, survive.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getReactApplicationContext().getApplicationContext();
                        FileUtil.delete(new File(getDirPath(context, "zip")));
                        FileUtil.delete(new File(getDirPath(context, "preview")));
                    }
                }).start();
                // Runs after the preview callback is removed. Frame tasks already queued run
                // before this one, and no new frames arrive.
                BridgeNative.destroy_anti_spoof();
            }
        });
    }


    /**
     * Set on the UI thread by listenCaptureVideoData and cleared on the executor by
     * destroyAliveDetect. It is read by initAliveDetect and on every preview frame.
     */
    private RNCameraView mCameraView;

    @Override
    @ReactMethod
    public void listenCaptureVideoData(int reactTag, Callback resultCb) {
        UIManagerModule uiManager = getReactApplicationContext().getNativeModule(UIManagerModule.class);
        // resolveView must run on the UI thread, so the lookup is queued as a UI block. resultCb
        // fires after the view is stored; initAliveDetect should wait for it, or no preview
        // callback is attached.
        uiManager.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                RNCameraView mCamera = (RNCameraView) nativeViewHierarchyManager.resolveView(reactTag);
                mCameraView = mCamera;
                resultCb.invoke(0);
            }
        });
    }

    @Override
    @ReactMethod
    public void setAliveFaceBoundary(boolean isEnable, Callback resultCb) {
        // Takes effect on the next preview frame. Enabling either this flag or the quality flag
        // starts frame processing even with no action set.
        isDetectAliveFaceBoundary = isEnable;
        resultCb.invoke(0);
    }

    @Override
    @ReactMethod
    public void setAliveFaceQuality(boolean isEnable, Callback resultCb) {
        isDetectAliceFaceQuality = isEnable;
        resultCb.invoke(0);
    }

    @Override
    public void onActionResult(ReadableMap body) {
        if (getReactApplicationContext() == null) {
            return;
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onActionResult", body);
    }

    @Override
    public void onSendFrameResult(ReadableMap body) {
        Log.d("React", "onSendFrameResult");
        Message msg = Message.obtain();
        msg.what = 10000;
        msg.obj = body;
        handler.sendMessageDelayed(msg, 2000);
    }

    @Override
    public void onFaceBoundary(ReadableMap body) {
        if (getReactApplicationContext() == null) {
            return;
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onFaceBoundary", body);
    }

    @Override
    public void onFaceQuality(ReadableMap body) {
        if (getReactApplicationContext() == null) {
            return;
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onFaceQuality", body);
    }

    @Override
    public void onDownloadAlgProgress(ReadableMap body) {
        if (getReactApplicationContext() == null) {
            return;
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDownloadAlgProgress", body);
    }

    @Override
    public String getName() {
        return "TYRCTFaceAliveDetectManager";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Quitting the handler thread discards pending frame-failure messages once the React
        // instance goes away.
        mHandlerThread.quit();
    }

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            try {
                // With all three flags off, the frame is dropped before any copy is made.
                if (!sendFrame && !isDetectAliceFaceQuality && !isDetectAliveFaceBoundary) {
                    return;
                }
                if (mCameraView == null) {
                    return;
                }
                CameraManager cameraManager = mCameraView.getCameraManager();
                if (cameraManager == null) {
                    return;
                }
                // Frames are accepted only at 12 bits per pixel for the current preview size. For
                // 640×480 that is 640*480*3/2 = 460800 bytes; any other length is skipped.
                if (data == null || cameraManager.getPreviewSize() == null || data.length != cameraManager.getPreviewSize().width * cameraManager.getPreviewSize().height * 3 / 2) {
                    return;
                }
                final Camera.Size mPreviewSize = cameraManager.getPreviewSize();
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(mCameraView.getCameraId(), info);
                // The preview array is copied into a new direct buffer, then flipped so that
                // position is 0 and limit is data.length for the native reader. The casts to
                // Buffer keep clear and flip bound to Buffer's own methods.
                buf = ByteBuffer.allocateDirect(data.length);
                ((Buffer) buf).clear();
                buf.put(data);
                ((Buffer) buf).flip();
                Log.e("onPreviewFrame", System.currentTimeMillis() + "-" + info.orientation + "-" + sendFrame);
                // Uses the camera's mounting orientation from CameraInfo, not the display
                // rotation. An unsupported angle drops the frame.
                final int orientation = formatRotationDegree(info.orientation);
                if (orientation == -1) {
                    return;
                }
                async(new Runnable() {
                    @Override
                    public void run() {
                        // Only one routine runs per frame: face quality wins over face boundary,
                        // which wins over action verification.
                        if (isDetectAliceFaceQuality) {
                            BridgeNative.get_face_quality(buf, orientation, mPreviewSize.width, mPreviewSize.height, System.currentTimeMillis(), false);
                        } else if (isDetectAliveFaceBoundary) {
                            BridgeNative.get_face_rect_info(buf, orientation, mPreviewSize.width, mPreviewSize.height, System.currentTimeMillis(), false);
                        } else if (sendFrame) {
                            // A rejected frame stops sending and schedules a failure event with
                            // result "1". Success needs no event here, because results arrive
                            // through verifyResultCb.
                            boolean isS = BridgeNative.send_yv12_frame(buf, orientation, mPreviewSize.width, mPreviewSize.height, System.currentTimeMillis(), false);
                            if (!isS) {
                                sendFrame = false;
                                WritableNativeMap map = new WritableNativeMap();
                                map.putString("result", "1");
                                map.putString("action", String.valueOf(action));
                                onSendFrameResult(map);
                            } else {
                                Log.e("onPreviewFrame", "success");
                            }
                        }else{
                            Log.d("onPreviewFrame-send",""+sendFrame);
                        }
                    }
                });
                Log.d("onPreviewFrame", "" + sendFrame);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaced with a fresh copy for every preview frame that passes the checks above.
     */
    ByteBuffer buf;

    /**
     * Flattens the native rectangle into a map holding faceCount and the four edges for the
     * onFaceBoundary event.
     */
    private void sendFaceBoundary(FaceRect faceRect) {
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("faceCount", faceRect.getFaceCount());
        map.putInt("left", faceRect.getLeft());
        map.putInt("top", faceRect.getTop());
        map.putInt("right", faceRect.getRight());
        map.putInt("bottom", faceRect.getBottom());
        Log.d("rect-lsd", faceRect == null ? "null" : faceRect.getFaceCount() + "/" + faceRect.getLeft());
        onFaceBoundary(map);
    }

    /**
     * Builds the onDownloadAlgProgress payload. progress is a fraction from 0 to 1 within the
     * phase named by type.
     */
    private ReadableMap getDownloadALgStatus(int type, float progress) {
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("type", type);
        map.putDouble("progress", progress);
        return map;
    }

    // Maps the camera orientation in degrees to the native SDK's rotation code; -1 if unsupported
    public int formatRotationDegree(int degree) {
        switch (degree) {
            case 0:
                return 1;
            case 90:
                return 2;
            case 180:
                return 4;
            case 270:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Each download replaces the single fixed model directory: the old contents are deleted before
     * the archive is unzipped there, so the returned path is the same for every URL.
     */
    public String PrepareAlgModelPath(Context context, String zipPath) {
        String path = getDirPath(context, "model");
        File file = new File(path);
        if (file.exists()) {
            FileUtil.delete(file);
        }
        Decompress.unzip(zipPath, path);
        return path;
    }

    public String getDirPath(Context context, String dirname) {
        // Paths sit under the app's external cache directory as tuya/<dirname>/ with a trailing
        // separator, and the directory is created on demand. The same name always gives the same
        // path.
        String dirPath = context.getExternalCacheDir().getAbsolutePath() + File.separator + "tuya" + File.separator + dirname + File.separator;
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirPath;
    }

    /**
     * Streams the body in 2048-byte chunks and emits type 1 progress at 0.0 and 0.5. It deletes
     * the partial file on any error, so the caller can detect failure through file.exists().
     */
    public void writeModel(File file, InputStream inputStream) {
        FileOutputStream os = null;
        onDownloadAlgProgress(getDownloadALgStatus(1, 0.0f));
        try {
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            int len;
            byte[] buf = new byte[2048];
            os = new FileOutputStream(file);
            while ((len = inputStream.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
            os.close();
            onDownloadAlgProgress(getDownloadALgStatus(1, 0.5f));
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns false on any exception. This includes an empty frame, for which rgb2Bitmap returns
     * null and compress then throws.
     */
    private boolean writeImage(String path, byte[] data, int width, int height) {
        boolean isS = true;
        try {
            Bitmap bitmap = rgb2Bitmap(data, width, height);
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            isS = false;
        }
        return isS;
    }

    /**
     * Colours are read with a row stride of width, so the array must hold at least width*height
     * entries or createBitmap throws.
     */
    public static Bitmap rgb2Bitmap(byte[] data, int width, int height) {
        int[] colors = convertByteToColor(data);
        if (colors == null) {
            return null;
        }

        Bitmap bmp = Bitmap.createBitmap(colors, 0, width, width, height, Bitmap.Config.ARGB_8888);
        return bmp;
    }

    /**
     * Returns the byte as an unsigned value from 0 to 255. For (byte) -1 the high nibble is 15 and
     * the low nibble is 15, giving 15*16+15 = 255.
     */
    public static int convertByteToInt(byte data) {
        int heightBit = (int) ((data >> 4) & 0x0F);
        int lowBit = (int) (0x0F & data);
        return heightBit * 16 + lowBit;
    }

    /**
     * Packs each 3-byte group into one opaque ARGB int, and returns null for empty input. For 7
     * bytes, size % 3 is 1, so arg is 1 and the array has 7/3+1 = 3 entries: two built from bytes
     * 0 to 5 and the last set to the padding colour, with byte 6 ignored.
     */
    public static int[] convertByteToColor(byte[] data) {
        int size = data.length;
        if (size == 0) {
            return null;
        }
        int arg = 0;
        if (size % 3 != 0) {
            arg = 1;
        }
        // 一般RGB字节数组的长度应该是3的倍数，
        // 不排除有特殊情况，多余的RGB数据用黑色0XFF000000填充
        int[] color = new int[size / 3 + arg];
        int red, green, blue;
        int colorLen = color.length;
        if (arg == 0) {
            for (int i = 0; i < colorLen; ++i) {
                blue = convertByteToInt(data[i * 3]);
                green = convertByteToInt(data[i * 3 + 1]);
                red = convertByteToInt(data[i * 3 + 2]);
                // 通道顺序为bgr
                color[i] = (red << 16) | (green << 8) | blue | 0xFF000000;
            }
        } else {
            // When the length is not a multiple of 3, each group is read in red, green, blue
            // order, and the final entry is left to the padding assignment below.
            for (int i = 0; i < colorLen - 1; ++i) {
                red = convertByteToInt(data[i * 3]);
                green = convertByteToInt(data[i * 3 + 1]);
                blue = convertByteToInt(data[i * 3 + 2]);
                color[i] = (red << 16) | (green << 8) | blue | 0xFF000000;
            }
            color[colorLen - 1] = 0xFF000000;
        }
        return color;
    }

}
