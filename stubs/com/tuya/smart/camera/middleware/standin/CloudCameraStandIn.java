/*
 * Stand-in for the camera SDK's cloud-storage and message-video players. This machine reaches no
 * camera cloud: the service status and stored days come back empty, and playing, recording or
 * downloading a stored stream fails as no stream. A message's video is a file: downloading one
 * fetches its address through the SDK's HTTP client (the device cloud's storage answers its own)
 * and decrypts it with the message's key (AES/CBC, its IV ahead of the data, as a camera stores
 * it) into the folder asked. Mute is the app's own output and is kept.
 */
package com.tuya.smart.camera.middleware.standin;

import com.tuya.smart.android.camera.sdk.bean.CloudStatusBean;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

public class CloudCameraStandIn implements ITYCloudCamera, ITYCloudVideo {
    public static final int ERR_NO_STREAM = -10002;
    private int mute = 1;

    private static void fail(OperationDelegateCallBack cb) {
        if (cb != null) {
            cb.onFailure(-1, -1, ERR_NO_STREAM);
        }
    }

    private static void fail(OperationCallBack cb) {
        if (cb != null) {
            cb.onFailure(-1, -1, ERR_NO_STREAM, null);
        }
    }

    @Override
    public void createCloudDevice(String cachePath, String devId) {
    }

    @Override
    public void createCloudDevice(String cachePath, String devId, OperationDelegateCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess(-1, -1, devId);
        }
    }

    @Override
    public void deinitCloudCamera() {
    }

    @Override
    public void deinitCloudVideo() {
    }

    /**
     * The view is ignored, so cloud playback is never drawn; the SDK renders cloud-storage
     * playback into the view it is given.
     */
    @Override
    public void generateCloudCameraView(IRegistorIOTCListener view) {
    }

    @Override
    public void generateCloudCameraView(Object view) {
    }

    /** No cloud storage was bought for any camera here. */
    @Override
    public void queryCloudServiceStatus(String devId, ITuyaResultCallback<CloudStatusBean> callback) {
        if (callback != null) {
            callback.onSuccess(new CloudStatusBean());
        }
    }

    @Override
    public void getCloudDays(String devId, String timeZone, ITuyaResultCallback<List<CloudDayBean>> callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public void getTimeLineInfo(String devId, long timeGT, long timeLT, ITuyaResultCallback<List<TimePieceBean>> callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public void getMotionDetectionInfo(String devId, long timeGT, long timeLT, int offset, int limit, ITuyaResultCallback<List<TimeRangeBean>> callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public void deleteCloudVideo(String devId, long startTime, long endTime, boolean isDeleteAll, String timeZone, ITuyaResultCallback<String> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent, OperationCallBack callBack, OperationCallBack finishCallBack) {
        fail(callBack);
    }

    @Override
    public void pausePlayCloudVideo(OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void resumePlayCloudVideo(OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void stopPlayCloudVideo(OperationDelegateCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess(-1, -1, null);
        }
    }

    @Override
    public void setPlayCloudDataSpeed(int speed, OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void setCloudMute(int mute, OperationDelegateCallBack callBack) {
        this.mute = mute;
        if (callBack != null) {
            callBack.onSuccess(-1, -1, String.valueOf(mute));
        }
    }

    @Override
    public int getCloudMute() {
        return mute;
    }

    @Override
    public void setCloudVideoMute(int mute, OperationDelegateCallBack callBack) {
        setCloudMute(mute, callBack);
    }

    @Override
    public void snapshot(String dir, OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void startRecordLocalMp4(String dir, String fileName, OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void startCloudDataDownload(long startTime, long endTime, String folder, String fileName, OperationCallBack callBack,
                                       ProgressCallBack progressCallBack, OperationCallBack finishCallBack) {
        fail(callBack);
    }

    @Override
    public void stopCloudDataDownload(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void playVideo(String videoUrl, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack) {
        fail(callBack);
    }

    @Override
    public void pauseVideo(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void resumeVideo(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void stopVideo(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void playAudio(String audioUrl, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack) {
        fail(callBack);
    }

    @Override
    public void pauseAudio(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void resumeAudio(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void stopAudio(OperationCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void audioClose() {
    }

    @Override
    public void startVideoMessageDownload(String videoUrl, String encryptKey, String folder, String fileName, Object progress, OperationCallBack callBack) {
        startVideoMessageDownload(videoUrl, encryptKey, folder, fileName, progress, null, null, callBack);
    }

    private okhttp3.Call download;

    /** callBack hears the download started, progress its end (100), finishCallBack the file's path or the failure. */
    @Override
    public void startVideoMessageDownload(String videoUrl, String encryptKey, String folder, String fileName, Object extra,
                                          OperationCallBack callBack, ProgressCallBack progress, OperationCallBack finishCallBack) {
        okhttp3.HttpUrl url = videoUrl == null ? null : okhttp3.HttpUrl.parse(videoUrl);
        if (url == null) {
            fail(callBack);
            return;
        }
        download = com.tuya.smart.android.network.TuyaSmartNetWork.getOkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build());
        if (callBack != null) {
            callBack.onSuccess(-1, -1, videoUrl, this);
        }
        download.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
                fail(finishCallBack);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                java.io.File file = new java.io.File(folder, fileName);
                try (okhttp3.Response answer = response) {
                    if (!answer.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + answer.code());
                    }
                    file.getParentFile().mkdirs();
                    decrypt(answer.body().byteStream(), encryptKey, file);
                } catch (java.io.IOException | java.security.GeneralSecurityException e) {
                    file.delete();
                    fail(finishCallBack);
                    return;
                }
                if (progress != null) {
                    progress.onProgress(-1, -1, 100, CloudCameraStandIn.this);
                }
                if (finishCallBack != null) {
                    finishCallBack.onSuccess(-1, -1, file.getAbsolutePath(), CloudCameraStandIn.this);
                }
            }
        });
    }

    /** The stream decrypted with key (none: as it is) into file. */
    private static void decrypt(java.io.InputStream in, String key, java.io.File file) throws java.io.IOException, java.security.GeneralSecurityException {
        java.io.DataInputStream data = new java.io.DataInputStream(in);
        java.io.InputStream plain = data;
        if (key != null && !key.isEmpty()) {
            byte[] iv = new byte[16];
            data.readFully(iv);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                    key.getBytes(java.nio.charset.StandardCharsets.UTF_8), "AES"), new javax.crypto.spec.IvParameterSpec(iv));
            plain = new javax.crypto.CipherInputStream(data, cipher);
        }
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int len; (len = plain.read(buf)) != -1; ) {
                out.write(buf, 0, len);
            }
        }
    }

    @Override
    public void registorOnP2PCameraListener(com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener listener) {
    }

    @Override
    public void removeOnDelegateP2PCameraListener() {
    }

    @Override
    public void removeOnP2PCameraListener() {
    }

    @Override
    public void cancelCloudDataDownload(OperationCallBack callBack) {
        if (download == null) {
            fail(callBack);
            return;
        }
        download.cancel();
        download = null;
        if (callBack != null) {
            callBack.onSuccess(-1, -1, null, this);
        }
    }

    @Override
    public void startConvertIFrameToImageForVideoMessage(String videoUrl, String encryptKey, String folder, OperationDelegateCallBack callBack) {
        fail(callBack);
    }

    @Override
    public void cancelConvertIFrameToImageForVideoMessage() {
    }
}
