/*
 * Exposes playback status and control to JavaScript as a React Native native module. Each bridge
 * method passes the current activity and both callbacks to one ThirdMusicControlManager. The
 * manager checks the activity, does the work and invokes exactly one callback. The four control
 * methods differ only in the action constant they pass.
 */
package com.tuya.smart.rnplugin.tyrctthirdmusiccontrol;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tuya.smart.rnplugin.tyrctthirdmusiccontrol.manager.ThirdMusicControlManager;

public class TYRCTThirdMusicControl extends ReactContextBaseJavaModule implements ITYRCTThirdMusicControlSpec {

    /**
     * Created once per module instance; the manager keeps no state, so calls need no particular
     * order.
     */
    private final ThirdMusicControlManager proxy = new ThirdMusicControlManager();

    public TYRCTThirdMusicControl(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ReactMethod
    public void isMusicActive(Callback successCallback, Callback errorCallback) {
        // getCurrentActivity is null when no activity is attached, and the manager then calls the
        // error callback.
        proxy.musicActiveProxy(getCurrentActivity(), successCallback, errorCallback);
    }

    @Override
    @ReactMethod
    public void startPlayMusic(Callback successCallback, Callback errorCallback) {
        proxy.musicActionControlProxy(getCurrentActivity(), successCallback, errorCallback, ThirdMusicControlManager.ACTION_PLAY);
    }

    @Override
    @ReactMethod
    public void pausePlayMusic(Callback successCallback, Callback errorCallback) {
        proxy.musicActionControlProxy(getCurrentActivity(), successCallback, errorCallback, ThirdMusicControlManager.ACTION_PAUSE);
    }

    @Override
    @ReactMethod
    public void skipToNextMusic(Callback successCallback, Callback errorCallback) {
        proxy.musicActionControlProxy(getCurrentActivity(), successCallback, errorCallback, ThirdMusicControlManager.ACTION_NEXT);
    }

    @Override
    @ReactMethod
    public void skipToPreviousMusic(Callback successCallback, Callback errorCallback) {
        proxy.musicActionControlProxy(getCurrentActivity(), successCallback, errorCallback, ThirdMusicControlManager.ACTION_PREVIOUS);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this string, so renaming it breaks that lookup.
        return "TYRCTThirdMusicControl";
    }
}
