/*
 * Single registry of the three scene bridge providers: family, location and map. Each setter
 * overwrites its slot without a null check, and each getter returns null until the matching setter
 * has run, so callers such as SceneUtil check for null before use. The fields are plain, neither
 * volatile nor synchronized, and a lazy holder class creates the one instance.
 */
package com.tuya.smart.scene.ext.api;

import com.tuya.smart.scene.ext.api.bridge.ISceneFamilyProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneLocationProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneMapProvider;

public class SceneExtProviderManager {

    private ISceneFamilyProvider mSceneFamilyProvider;

    private ISceneLocationProvider mSceneLocationProvider;

    private ISceneMapProvider mSceneMapProvider;

    private static class SingleInstance {
        private static final SceneExtProviderManager INSTANCE = new SceneExtProviderManager();
    }

    public static SceneExtProviderManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    public ISceneFamilyProvider getSceneFamilyProvider() {
        return mSceneFamilyProvider;
    }

    public void setSceneFamilyProvider(ISceneFamilyProvider sceneFamilyProvider) {
        this.mSceneFamilyProvider = sceneFamilyProvider;
    }

    public ISceneLocationProvider getSceneLocationProvider() {
        return mSceneLocationProvider;
    }

    public void setSceneLocationProvider(ISceneLocationProvider sceneLocationProvider) {
        this.mSceneLocationProvider = sceneLocationProvider;
    }

    public ISceneMapProvider getSceneMapProvider() {
        return mSceneMapProvider;
    }

    public void setSceneMapProvider(ISceneMapProvider sceneMapProvider) {
        this.mSceneMapProvider = sceneMapProvider;
    }
}
