/*
 * Exposes the music-stream volume to React Native: JS can read the current and maximum levels, set
 * the level, and receive volumeChanged events. The AudioManager is fetched on first use by any
 * getter or setter and then kept. A VolumeReceiver is registered on host resume and unregistered
 * on host destroy or by unRegisterChanged; it routes each change through volumeChanged to the JS
 * event emitter. initialize must run first, or the lifecycle callbacks never arrive.
 */
package com.tuya.smart.rnplugin.tyrctvolumemanager;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 声音管理
 */
public class TYRCTVolumeManager extends ReactContextBaseJavaModule implements ITYRCTVolumeManagerSpec , LifecycleEventListener {

    /**
     * Null until one of the volume methods first runs.
     */
    private AudioManager mAudioManager;
    /**
     * Set only while a receiver is registered; the null checks prevent double registration and
     * double unregistration.
     */
    private VolumeReceiver volumeReceiver;
    private ReactApplicationContext reactApplicationContext;

    @ReactMethod
    @Override
    public void changeVolume(float vol) {
        // The float from JS is truncated toward zero, so 7.9 becomes level 7.
        setStreamVolume((int) vol);
    }

    @ReactMethod
    @Override
    public void getCurrentVolume(Callback promise) {
        if (mAudioManager == null) {
            // The audio manager is created lazily from the application context, so these calls
            // work without an activity.
            mAudioManager = (AudioManager) getReactApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // The integer level is widened and sent as a double under the key volume, so level 5
        // arrives as 5.0.
        float result = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        WritableMap map = Arguments.createMap();
        map.putDouble("volume",result);
        promise.invoke(map);
    }

    @ReactMethod
    @Override
    public void getMaxVolume(Callback promise) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getReactApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // Same map shape as getCurrentVolume, so JS reads both from the key volume.
        float result = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        WritableMap map = Arguments.createMap();
        map.putDouble("volume",result);
        promise.invoke(map);
    }

    /**
     * 设置流音量
     * @param volume
     */
    private void setStreamVolume(int volume) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getReactApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // FLAG_SHOW_UI makes the system show its volume panel for each change made from JS.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume,AudioManager.FLAG_SHOW_UI);
    }

    @ReactMethod
    @Override
    public void unRegisterChanged() {
        // Stops change events until the next onHostResume registers a fresh receiver.
        if (volumeReceiver!=null && reactApplicationContext!=null){
            reactApplicationContext.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    @Override
    public void volumeChanged(ReadableMap args) {
        // Not a bridge method; the receiver's listener calls it, and it forwards the map unchanged
        // as the JS event volumeChanged, whose payload carries volumeAfter.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("volumeChanged",args);
        }
    }

    @Override
    public String getName() {
        return "TYRCTVolumeManager";
    }

    public TYRCTVolumeManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactApplicationContext = reactContext;
    }

    @Override
    public void initialize() {
        // Without this registration onHostResume never runs and no receiver is ever registered.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        // Runs on every resume but registers only when no receiver is held, so repeated resumes do
        // not stack receivers.
        if (volumeReceiver==null && reactApplicationContext!=null){
            volumeReceiver = new VolumeReceiver(new VolumeChangeListener() {
                @Override
                public void onChange(WritableMap map) {
                    volumeChanged(map);
                }
            });
            IntentFilter intentFilter = new IntentFilter();
            // Only this system volume broadcast is delivered; the receiver then filters by stream.
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            reactApplicationContext.registerReceiver(volumeReceiver,intentFilter);
        }
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (volumeReceiver!=null && reactApplicationContext!=null){
            reactApplicationContext.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }
}
