/*
 * Registers a React Native view manager that creates RTSPMediaPlayerView instances. Before each
 * view is created, it sets up the FFmpeg toolkit with adapters for logging and native-library
 * loading. It also remembers the React context of the newest view. The width and height props are
 * bound through the spec interface, and their setters do nothing with the values.
 */
package com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager;

import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.smart.camera.ffmpeg.FFmpegManager;
import com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager.utils.LibLoaderWrapper;
import com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager.utils.LogWrapper;
import com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager.view.RTSPMediaPlayerView;

public class TYRCTRTSPMediaPlayerManager extends SimpleViewManager<android.view.View> implements ITYRCTRTSPMediaPlayerManagerSpec<View> {

    private ReactContext mReactContext;

    @ReactProp(name = "width")
    @Override
    public void setWidth(View view, float width) {

    }

    @ReactProp(name = "height")
    @Override
    public void setHeight(View view, float height) {

    }

    @Override
    public String getName() {
        // React looks up the native component by this string, so the JavaScript side must use
        // exactly the same name.
        return "TYRCTRTSPMediaPlayerManager";
    }

    /**
     * Returns the context of the most recently created view, or null before createViewInstance has
     * run.
     */
    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }


    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {

        LibLoaderWrapper libLoaderWrapper = new LibLoaderWrapper();
        LogWrapper logWrapper = new LogWrapper();

        // The builder runs on every view creation, so FFmpeg receives a fresh pair of wrappers
        // each time a player view is made.
        FFmpegManager.Builder()
                .setILog(logWrapper)
                .setILibLoader(libLoaderWrapper)
                .build();

        mReactContext = reactContext;

        return new RTSPMediaPlayerView(reactContext);
    }
}
