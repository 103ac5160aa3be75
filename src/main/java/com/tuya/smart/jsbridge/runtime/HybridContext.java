/*
 * Wraps an Android context for one hybrid page and serves as the hub its components share. Host
 * activity callbacks come in through the onHost* methods, which update the weakly held current
 * activity and the page status and then notify every registered listener.
 * initWithContainerInstance ties the container to these lifecycle events, fills the native and JS
 * component managers, and then has the container load its content. JS component registration reads
 * the current activity, so onHostCreate or onHostResume must run before initWithContainerInstance.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.manager.JSComponentManager;
import com.tuya.smart.jsbridge.runtime.manager.NativeComponentManager;
import com.tuya.smart.jsbridge.runtime.register.JSComponentRegister;
import com.tuya.smart.jsbridge.runtime.register.NativeComponentRegister;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class HybridContext extends ContextWrapper {
    /**
     * Copy-on-write sets let a listener add or remove itself while a dispatch loop is running
     * without a ConcurrentModificationException, because each loop walks a snapshot; adding the
     * same listener twice keeps only one copy.
     */
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
    /**
     * Held weakly so this context does not keep a finished activity alive; reads fall back to null
     * once it is collected or after onHostDestroy clears it.
     */
    private WeakReference<Activity> mCurrentActivity;
    /**
     * Starts as ON_LOAD, becomes ON_SHOW on every resume and ON_HIDE on stop; pause and destroy
     * leave it unchanged.
     */
    private PageStatus mPageStatus = PageStatus.ON_LOAD;
    private String mPageTag;
    /**
     * Both managers get this context during field initialization, before the constructor body
     * runs; they only store the reference here.
     */
    private NativeComponentManager mNativeComponentManager = new NativeComponentManager(this);
    private JSComponentManager mJSComponentManager = new JSComponentManager(this);
    /**
     * Weak like the activity, so the getter returns null if the interceptor was never set or has
     * been collected.
     */
    private WeakReference<ActivityLaunchInterceptor> mActivityLaunchInterceptor;
    private ContainerInstance mContainerInstance;
    private WeakReference<PermissionAwareInterceptor> mPermissionAwareInterceptor;

    public HybridContext(Context base) {
        super(base);
    }

    public void onHostCreate(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void setPermissionAwareInterceptor(PermissionAwareInterceptor permissionAwareInterceptor) {
        mPermissionAwareInterceptor = new WeakReference<>(permissionAwareInterceptor);
    }

    /**
     * The reference is replaced on each resume, so getCurrentActivity follows the most recently
     * resumed host.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        mPageStatus = PageStatus.ON_SHOW;
        for (LifecycleEventListener l : mLifecycleEventListeners) {
            l.onHostResume();
        }
    }

    /**
     * Listeners hear about the pause, but the page status stays ON_SHOW until onHostStop.
     */
    public void onHostPause(Activity activity) {
        for (LifecycleEventListener l : mLifecycleEventListeners) {
            l.onHostPause();
        }
    }

    public void onHostStop(Activity activity) {
        mPageStatus = PageStatus.ON_HIDE;
        for (LifecycleEventListener l : mLifecycleEventListeners) {
            l.onHostStop();
        }
    }

    /**
     * Listeners are notified before the activity reference is cleared, so they can still reach the
     * activity during their own destroy handling; they stay registered afterwards.
     */
    public void onHostDestroy() {
        for (LifecycleEventListener l : mLifecycleEventListeners) {
            l.onHostDestroy();
        }

        mCurrentActivity = null;

    }

    /**
     * Every activity event listener receives every result, whatever the requestCode, so each
     * listener must check the code itself.
     */
    public void onHostActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (ActivityEventListener l : mActivityEventListeners) {
            l.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * A null listener is ignored rather than stored.
     */
    public void addLifecycleEventListener(LifecycleEventListener lifecycleEventListener) {
        if (lifecycleEventListener != null) {
            mLifecycleEventListeners.add(lifecycleEventListener);
        }
    }

    public void removeLifecycleEventListener(LifecycleEventListener lifecycleEventListener) {
        if (lifecycleEventListener != null) {
            mLifecycleEventListeners.remove(lifecycleEventListener);
        }
    }

    public void addActivityEventListeners(ActivityEventListener activityEventListener) {
        if (activityEventListener != null) {
            mActivityEventListeners.add(activityEventListener);
        }

    }

    public void removeActivityEventListeners(ActivityEventListener activityEventListener) {
        if (activityEventListener != null) {
            mActivityEventListeners.remove(activityEventListener);
        }
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity != null ? mCurrentActivity.get() : null;
    }

    public PermissionAwareInterceptor getPermissionAwareInterceptor() {
        return mPermissionAwareInterceptor != null ? mPermissionAwareInterceptor.get() : null;
    }

    public void setActivityLaunchInterceptor(ActivityLaunchInterceptor activityLaunchInterceptor) {
        mActivityLaunchInterceptor = new WeakReference<>(activityLaunchInterceptor);
    }

    public ActivityLaunchInterceptor getActivityLaunchInterceptor() {
        return mActivityLaunchInterceptor != null ? mActivityLaunchInterceptor.get() : null;
    }


    public NativeComponentManager getComponentManager() {
        return mNativeComponentManager;
    }

    /**
     * The order matters: the container joins the lifecycle listeners first so it gets later host
     * events, its views exist before components are registered, and loadContent runs last so every
     * component is registered before content loads.
     */
    public void initWithContainerInstance(ContainerInstance containerInstance) {
        mContainerInstance = containerInstance;
        addLifecycleEventListener(containerInstance);
        mContainerInstance.setupViews();
        registerComponent();
        mContainerInstance.loadContent(this);
    }

    /**
     * A native component replaces any earlier one with the same id, and a JS component replaces
     * any earlier one with the same name.
     */
    private void registerComponent() {
        NativeComponentRegister nativeComponentRegister = new NativeComponentRegister();
        JSComponentRegister jsComponentRegister = new JSComponentRegister();
        for (INativeComponent n : nativeComponentRegister.getNativeComponent()) {
            mNativeComponentManager.registryComponent(n);
        }

        for (JSComponent j : jsComponentRegister.getJSComponents(this)) {
            mJSComponentManager.registerJSComponent(j);
        }
    }

    public JSComponentManager getJSComponentManager() {
        return mJSComponentManager;
    }

    /**
     * If there is no activity or it is finishing, the runnable is dropped without error; otherwise
     * Activity.runOnUiThread runs it at once when called on the UI thread, and posts it otherwise.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public ContainerInstance getContainerInstance() {
        return mContainerInstance;
    }

    public PageStatus getPageStatus() {
        return mPageStatus;
    }

    public String getPageTag() {
        return mPageTag;
    }

    public void setPageTag(String pageTag) {
        this.mPageTag = pageTag;
    }
}
