/*
 * Provides a native React view that plays a gateway's RTSP stream and draws each decoded YUV frame
 * into a full-size texture view. At construction it creates the player and a frame listener, and
 * it resolves the panel device when a user is logged in. A caller then runs initStream, which
 * sends the LAN command setting the stream user and password, and then startPlay. startPlay asks
 * the gateway to start the stream and polls openStream on a timer until it succeeds or runs out of
 * retries. stopPlay cancels polling and destroys the player, and startPlay rebuilds it later.
 * Snapshot and record calls act on the current player.
 */
package com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.user.api.IBaseUser;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.enums.FrameTypeEnum;
import com.tuya.smart.ipc.yuv.monitor.YUVMonitorTextureView;
import com.tuya.smart.ipc.yuv.monitor.api.MonitorConfig;
import com.tuya.smart.mediaplayer.TuyaMediaPlayer;
import com.tuya.smart.mediaplayer.TuyaMediaPlayerSDK;
import com.tuya.smart.mediaplayer.bean.TuyaRunningInfo;
import com.tuya.smart.mediaplayer.bean.TuyaVideoFrameInfo;
import com.tuya.smart.mediaplayer.callback.MediaPlayerListener;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager.R;
import com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager.utils.CMDCreator;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class RTSPMediaPlayerView extends LinearLayout {
    private static final String TAG = "RTSPMediaPlayerView";

    /**
     * The texture view that receives frames from RTSPMediaPlayerListener. setMScale forwards zoom
     * to it.
     */
    private YUVMonitorTextureView mutliMonitor;
    private TuyaMediaPlayer mediaPlayer;
    private String recordPath;


    /**
     * Counts the openStream attempts left in one startPlay cycle. It is volatile because the timer
     * thread decrements it while stopPlay resets it on the caller's thread.
     */
    private volatile int retry = 5;
    private ThemedReactContext context;
    /**
     * Holds the polling timer so that stopPlay can cancel a startPlay attempt that is still in
     * progress.
     */
    private Timer playTimer;
    /**
     * Set by stopPlay. It tells startPlay to build and register a new player before use, because
     * the old player is destroyed asynchronously.
     */
    private boolean playerDestroyed;

    public RTSPMediaPlayerView(Context context) {
        super(context);
        // Only this constructor stores the ThemedReactContext that init needs for
        // getCurrentActivity.
        this.context = (ThemedReactContext) context;
        init(context);
    }

    public RTSPMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RTSPMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        TuyaMediaPlayerSDK.initialize();
        mutliMonitor = new YUVMonitorTextureView(context);
        MonitorConfig config = new MonitorConfig();
        config.setScalable(true);
        config.setSupportDoubleClick(false);
        mutliMonitor.setConfig(config);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mutliMonitor.setLayoutParams(layoutParams);
        addView(mutliMonitor);
        mediaPlayer = new TuyaMediaPlayer();
        mediaPlayer.createMediaPlayer();
        // The listener is kept in a field so that startPlay can register the same listener on a
        // replacement player.
        listener = new RTSPMediaPlayerListener(mutliMonitor);
        mediaPlayer.regesiterMediaPlayerListener(listener);

        IBaseUser baseUser = PluginManager.service(IBaseUser.class);
        // The device is resolved only for a logged-in user. Otherwise dev stays null, and
        // initStream and startPlay fail with "dev no found".
        if (baseUser != null && baseUser.isLogin()) {
            uid = baseUser.getUid();
            deviceID = PanelActivityParameterUtil.getPanelDeviceID(this.context.getCurrentActivity());
            dev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceID);
        }
    }

    String uid;
    String deviceID;
    DeviceBean dev;
    MediaPlayerListener listener;

    /*
     * 设置倍数放大
     * */
    public void setMScale(float mScale) {
        if (this.mutliMonitor != null) {
            this.mutliMonitor.setMScale(mScale);
        }
    }


    /**
     * 初始化 RTSP
     *
     * @param callback
     */
    public void initStream(IRTSPResultCallback callback) {
        // Sends lan_stream_set_name_pwd with user "rtsp" and the device's local key as the
        // password. On success it reports 0 to the callback. The return value of sendCMDByLan is
        // ignored, so if it returns false neither callback method runs.
        DeviceBean dev = this.dev;

        if (dev == null) {
            L.d(TAG, "dev no found");
            callback.onError("-1", "dev no found");
            return;
        }

        HgwBean hgwBean = dev.getHgwBean();
        if (hgwBean == null) {
            L.d(TAG, "dev no HgwBean");
            callback.onError("-1", "dev no HgwBean");
            return;
        }

        JSONObject cmd = CMDCreator.getCMD(CMDCreator.LAN_STREAM_SET_NAME_PWD, CMDCreator.CMDNamePWD(this.dev.getLocalKey()));

        sendCMDByLan(this.deviceID, cmd, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.d(TAG, "LAN_STREAM_SET_NAME_PWD : " + code + error);
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "LAN_STREAM_SET_NAME_PWD : success");
                callback.onSuccess(0);

            }
        });

    }


    public void openStream() {


    }


    /**
     * 消息传递到设备
     */
    private boolean sendCMDByLan(String devId, JSONObject mapForJSON, IResultCallback iResultCallback) {
        // Requires both the device plugin and a device instance for devId. The instance only gates
        // the send; the command itself goes through lanControl on the plugin's system device with
        // the FRM_LAN_EXT_STREAM frame type.
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);

        if (null == devicePlugin) {
            L.d(TAG, "sendCMDByLan : no devicePlugin");
            return false;
        }

        ITuyaDevice dev = devicePlugin.newDeviceInstance(devId);

        if (null == dev) {
            L.d(TAG, "sendCMDByLan : no device");
            return false;
        }
        devicePlugin.getSyteNoDeviceInstance().lanControl(devId, mapForJSON, FrameTypeEnum.FRM_LAN_EXT_STREAM.type, iResultCallback);
        return true;
    }


    /**
     * Rebuilds the player if stopPlay destroyed it, builds the stream URL, and sends
     * lan_stream_start. Only after the gateway acknowledges does it start polling openStream.
     */
    public void startPlay(IRTSPResultCallback callback) {
        if (this.dev == null) {
            L.d(TAG, "dev no found");
            callback.onError("-1", "dev no found");
            return;
        }
        if (playerDestroyed) {
            mediaPlayer = new TuyaMediaPlayer();
            mediaPlayer.createMediaPlayer();
            mediaPlayer.regesiterMediaPlayerListener(listener);
            playerDestroyed = false;
        }
        HgwBean hgwBean = this.dev.getHgwBean();
        if (hgwBean == null) {
            L.d(TAG, "dev no HgwBean");
            callback.onError(null, "dev no HgwBean");
            return;
        }
        String pwd = this.dev.getLocalKey();
        String ip = hgwBean.getIp();
        String port = "8554";
        // A missing local key or gateway IP ends here with onError(null, null), before any command
        // is sent.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(ip)) {
            callback.onError(null, null);
            return;
        }
        String userName = "rtsp";
        String streamId = "stream_0";
        String url = String.format("rtsp://%s:%s@%s:%s/%s", userName, pwd, ip, port, streamId);
        L.d(TAG, "url :" + String.format("rtsp://%s:%s@%s:%s/%s", userName, "***", ip, port, streamId));
        JSONObject mapForJSON = CMDCreator.getCMD(CMDCreator.LAN_STREAM_START, CMDCreator.CMDUrl(streamId));

        sendCMDByLan(this.deviceID, mapForJSON, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.d(TAG, "LAN_STREAM_START : " + code + error);

                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {

                // The timer's first attempt runs after 500 ms, and later attempts follow every
                // 2000 ms. With retry at 5, failures at about 0.5, 2.5, 4.5, 6.5 and 8.5 s bring
                // it to 0, and the fifth failure reports "openStream failed". Callbacks run on the
                // timer thread.
                Timer timer = new Timer();
                playTimer = timer;
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            int result = mediaPlayer.openStream(url);
                            if (result >= 0) {
                                L.d(TAG, "LAN_STREAM_START : success");
                                callback.onSuccess(result);
                                mediaPlayer.startPlay();
                                // retry is reset before the check below, so a success never falls
                                // through to the failure branch. The value 5 also readies it for
                                // the next startPlay.
                                retry = 5;
                                timer.cancel();
                            } else {
                                retry--;
                            }
                            if (retry <= 0) {
                                L.d(TAG, "LAN_STREAM_START : openStream failed");
                                callback.onError(null, "openStream failed");
                                retry = 5;
                                timer.cancel();
                            }
                        } catch (Exception e) {
                            L.d(TAG, e.getMessage());
                            callback.onError(null, "openStream failed");
                            retry = 5;
                            timer.cancel();
                        }


                    }
                }, 500, 2000); // 每 2 秒执行一次任务
            }
        });
    }

    /**
     * 停止直播
     *
     * @return
     */
    public int stopPlay() {
        // Cancelling the timer first stops a pending openStream retry from touching a player that
        // is being destroyed.
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        retry = 5;
        // The current player is captured in a local variable, so a later startPlay that replaces
        // mediaPlayer does not cause the new instance to be destroyed. Destruction runs on an IO
        // thread, and the method always returns 0.
        final TuyaMediaPlayer player = mediaPlayer;
        playerDestroyed = true;
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                player.destroyMediaPlayer();
            }
        });
        return 0;
    }


    /**
     * 截图
     *
     * @param path  保存路径
     * @param scale 缩放比例
     * @return 截图是否成功
     */
    public int snapshot(String path, float scale) {
        // Asks for storage permission from the hosting Activity and returns -1 if the request is
        // not granted or permission is still missing.
        if (!PermissionChecker.requestPermission(getActivityFromView(this), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            return -1;
        }

        if (!PermissionChecker.hasStoragePermission()) {
            ToastUtil.shortToast(getContext(), R.string.pps_not_storage);
            return -1;
        }

        // The file is named path, then the separator, then "rtsp_snapshot" with the current millis
        // and ".png". A negative player result is returned unchanged.
        String filePath = path + File.separator + "rtsp_snapshot" + System.currentTimeMillis() + ".png";
        int isOK = mediaPlayer.snatShot(filePath);

        if (isOK < 0) {
            return isOK;
        }

        // A scale of 0 or less, or exactly 1.0, keeps the frame at its captured size.
        if (scale <= 0 || scale == 1.0) {
            return isOK;
        }

        File file = new File(filePath);

        // 存在 file，缩放后再存储
        if (file.exists()) {
            // The image is scaled on both axes and written over the same file. For example, a
            // 1920x1080 capture at scale 0.5 becomes 960x540. PNG is lossless, so the quality
            // value of 100 has no effect. The method returns -1 if the file is absent or the write
            // throws.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);

            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                resizeBmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                return 0;
            } catch (IOException e) {
            }
        }
        return -1;
    }


    public int startRecord(String path) {
        // recordPath joins path and the name directly, with no separator. The player receives the
        // directory and the video and thumbnail names as separate arguments.
        recordPath = path + "rtsp_video" + System.currentTimeMillis() + ".mp4";
        int startRecord = mediaPlayer.startRecord(path, "rtsp_video" + System.currentTimeMillis() + ".mp4", "rtsp_thumbnail" + System.currentTimeMillis() + ".jpg", 0, 1);
        return startRecord;
    }

    public int stopRecord() {
        int stopRecord = mediaPlayer.stopRecord();
        return stopRecord;
    }

    /**
     * 设置镜像
     */
    public void setMirror(boolean mirror) {

    }


    /**
     * Static so that it holds no reference to the outer view. The player reaches the texture view
     * only through a weak reference, so a view that has been collected just causes frames to be
     * dropped.
     */
    private static class RTSPMediaPlayerListener implements MediaPlayerListener {

        WeakReference<YUVMonitorTextureView> weakReference;

        public RTSPMediaPlayerListener(YUVMonitorTextureView mutliMonitor) {
            weakReference = new WeakReference<>(mutliMonitor);
        }


        @Override
        public void onReceiveRunningInfo(TuyaRunningInfo tuyaRunningInfo) {

        }

        @Override
        public void onReceiveVideoFrame(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, TuyaVideoFrameInfo tuyaVideoFrameInfo) {
            if (weakReference == null) {
                return;
            }

            YUVMonitorTextureView monitorTextureView = weakReference.get();
            if (monitorTextureView == null) {
                return;
            }

            // Passes the three YUV planes, with the frame's own width and height, to the texture
            // view for drawing.
            monitorTextureView.updateFrameYUVData(yBuffer, uBuffer, vBuffer, tuyaVideoFrameInfo.nWidth, tuyaVideoFrameInfo.nHeight);

        }
    }

    /**
     * Walks the chain of ContextWrapper base contexts until it finds an Activity. It returns null
     * for a null view or when the chain reaches a context that is not a wrapper.
     */
    private static Activity getActivityFromView(View view) {
        if (null != view) {
            for (Context context = view.getContext(); context instanceof ContextWrapper; ) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }

                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

}
