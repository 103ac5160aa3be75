/*
 * Stand-in for React Native: the module that owns the native views; UI blocks run on the main thread.
 */
package com.facebook.react.uimanager;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class UIManagerModule extends ReactContextBaseJavaModule {
    public UIManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public void addUIBlock(UIBlock block) {
        // Runs on the next main-thread turn, not after pending view operations.
        new Handler(Looper.getMainLooper()).post(() -> block.execute(new NativeViewHierarchyManager(getCurrentActivity())));
    }
}
