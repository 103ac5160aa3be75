/*
 * Base presenter for a camera panel. It subscribes to the device, network, session and video-frame
 * live-data keys, casts each incoming value and routes it to an overridable hook that does nothing
 * by default. It also tracks portrait orientation from real or synthesized configuration changes.
 */
package com.tuya.smart.camera.panelimpl.base.panelbase;

import android.content.res.Configuration;
import android.util.Log;

import com.tuya.smart.ipc.panel.api.basemvp.BasePresenter;
import com.tuya.smart.ipc.panel.api.basemvp.IBaseModel;
import com.tuya.smart.ipc.panel.api.basemvp.livedata.LiveDataObserver;

public abstract class BaseCameraPresenter<M extends IBaseModel, V> extends BasePresenter<M, V> {
    private String TAG = BaseCameraPresenter.class.getSimpleName();
    public String devId;
    /**
     * Starts true and is updated only by onConfigurationChanged.
     */
    protected boolean isPortrait = true;

    public BaseCameraPresenter(String devid) {
        this.devId = devid;
    }

    public abstract void generateMonitor(Object monitor);

    public abstract boolean isCameraInit();

    @Override
    public void onObserver() {
        super.onObserver();
        // The session and video keys match those BaseCameraModel posts, and each declared type
        // must match the cast in onObserverChanged.
        observer("device_update", Boolean.class);
        observer("network_change", Boolean.class);
        observer("device_status_change",Boolean.class);
        observer("dev_session_change",Boolean.class);
        observer("video_frame_info",Long.class);
        observer("video_frame_info_change",Boolean.class);
    }

    @Override
    public void onObserverChanged(String key, Object value, LiveDataObserver observer) {
        Log.e(TAG, "onObserverChanged: " + key + " " + value);
        // Keys not listed are ignored; the device_update value is not used, and a null value for
        // any other key fails when it is unboxed.
        switch (key) {
            case "device_update":
                deviceUpdate();
                break;
            case "device_status_change":
                deviceOnlineUpdate((boolean) value);
                break;
            case "network_change":
                networkUpdate((boolean) value);
                break;
            case "dev_session_change":
                devSessionChange((boolean) value);
                break;
            case "video_frame_info":
                videoFrameInfo((long) value);
                break;
            case "video_frame_info_change":
                videoFrameInfoChange((boolean) value);
                break;
        }
    }
    /**
     * 设备信息更新事件
     */
    public void deviceUpdate() {

    }
    /**
     * 设备在线状态更新通知，true在线，false，离线
     */
    public void deviceOnlineUpdate(boolean isOnline) {

    }
    /**
     * 网络状态更新通知，true可用，false，不可用
     */
    public void networkUpdate(boolean networkEnable) {

    }

    /**
     * 会话通知,true可用，false，不可用
     * @param connect
     */
    public void devSessionChange(boolean connect){

    }

    /**
     * 视频帧通知，可用来实现显示播放的时长等功能
     * @param timestamp 当前播放视频帧显示时间
     */
    public void videoFrameInfo(long timestamp){

    }

    /**
     * 视频帧信息变更通知，在分辨率或编码变更时回调
     */
    public void videoFrameInfoChange(boolean change){

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int ori = newConfig.orientation;
        // Any orientation other than ORIENTATION_PORTRAIT, including undefined, counts as not
        // portrait.
        this.isPortrait = ori == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void fakeConfigurationChanged(boolean isLandscapeScreenOrientation) {
        // A synthetic Configuration carrying only the orientation goes through
        // onConfigurationChanged, so subclass overrides handle faked and real changes alike; an
        // override that skips super leaves isPortrait unchanged.
        Configuration configuration = new Configuration();
        configuration.orientation = isLandscapeScreenOrientation ? Configuration.ORIENTATION_LANDSCAPE
                : Configuration.ORIENTATION_PORTRAIT;
        this.onConfigurationChanged(configuration);
    }

}
