/*
 * Singleton facade whose provider getters and setters delegate directly to
 * SceneExtProviderManager, so both classes see the same providers. It forwards scene create and
 * edit requests to the construct service's scene detail launcher with the caller's request code.
 */
package com.tuya.smart.scene.ext;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.business.util.MicroServiceUtil;
import com.tuya.smart.scene.ext.api.SceneExtProviderManager;
import com.tuya.smart.scene.ext.api.bridge.ISceneFamilyProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneLocationProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneMapProvider;

public class SceneBusinessManager {

    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread-safe without locking.
     */
    private static class SingleInstance {
        private static final SceneBusinessManager INSTANCE = new SceneBusinessManager();
    }

    public static SceneBusinessManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    public ISceneFamilyProvider getSceneFamilyProvider() {
        return SceneExtProviderManager.getInstance().getSceneFamilyProvider();
    }

    public void setSceneFamilyProvider(ISceneFamilyProvider sceneFamilyProvider) {
        SceneExtProviderManager.getInstance().setSceneFamilyProvider(sceneFamilyProvider);
    }

    public ISceneLocationProvider getSceneLocationProvider() {
        return SceneExtProviderManager.getInstance().getSceneLocationProvider();
    }

    public void setSceneLocationProvider(ISceneLocationProvider sceneLocationProvider) {
        SceneExtProviderManager.getInstance().setSceneLocationProvider(sceneLocationProvider);
    }

    public ISceneMapProvider getSceneMapProvider() {
        return SceneExtProviderManager.getInstance().getSceneMapProvider();
    }

    public void setSceneMapProvider(ISceneMapProvider sceneMapProvider) {
        SceneExtProviderManager.getInstance().setSceneMapProvider(sceneMapProvider);
    }

    public void addScene(Activity activity, int requestCode) {
        // A null scene id is passed for a new scene, while editScene passes the bean's id; both
        // use the same createBizScene tag.
        MicroServiceUtil.INSTANCE.getConstructService().launchSceneDetailActivity(activity, null, null, "createBizScene", requestCode);
    }

    public void editScene(Activity activity, SceneBean bean, int requestCode) {
        // bean must be non-null, since its id is read before the launch.
        MicroServiceUtil.INSTANCE.getConstructService().launchSceneDetailActivity(activity, bean.getId(), null, "createBizScene", requestCode);
    }
}
