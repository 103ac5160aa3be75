/*
 * Stand-in for React Native: a running React instance's context. Events emitted to JS are kept
 * in order, since no JS engine runs here to receive them.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    /** An event sent to JS: its name and data. */
    public static class JSEvent {
        public final String name;
        public final Object data;

        JSEvent(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    private final List<JSEvent> emitted = new ArrayList<>();
    private final Bundle extra;
    private boolean active = true;
    private android.app.Activity currentActivity;
    private final List<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityEventListener> activityListeners = new CopyOnWriteArrayList<>();
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final Map<String, com.facebook.react.uimanager.ViewManager> viewManagers = new LinkedHashMap<>();

    public ReactContext(Context base, Bundle extra) {
        super(base);
        this.extra = extra == null ? new Bundle() : extra;
    }

    /** The activity the React app is shown in, null while it is shown in none. */
    public android.app.Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(android.app.Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostDestroy();
        }
        currentActivity = null;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.add(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        activityListeners.remove(listener);
    }

    /** Hands the result of an activity a module started to the activity event listeners. */
    public void onActivityResult(android.app.Activity activity, int requestCode, int resultCode, android.content.Intent data) {
        for (ActivityEventListener listener : activityListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.remove(listener);
    }

    /** Registers the modules of the instance's packages under their names, as the bridge does. */
    public void registerNativeModules(List<NativeModule> modules) {
        // A later module of the same name silently replaces the earlier, whatever
        // canOverrideExistingModule says; React Native throws on such a clash unless the newcomer
        // allows overriding.
        for (NativeModule module : modules) {
            nativeModules.put(module.getName(), module);
        }
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    /** Registers the view managers of the instance's packages under their JS component names. */
    public void registerViewManagers(List<com.facebook.react.uimanager.ViewManager> managers) {
        for (com.facebook.react.uimanager.ViewManager manager : managers) {
            viewManagers.put(manager.getName(), manager);
        }
    }

    public com.facebook.react.uimanager.ViewManager getViewManager(String name) {
        return viewManagers.get(name);
    }

    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return (T) module;
            }
        }
        return null;
    }

    /** A JS module: each of its calls with a name and data is kept as an event sent to JS. */
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    if (args != null && args.length == 3) {
                        // a view's event: (view tag, event name, data)
                        emit(String.valueOf(args[1]), args[2]);
                        return null;
                    }
                    // Other calls take their first argument as the event name and the second as
                    // data, or the method's name when there are no arguments; React Native instead
                    // invokes the JS module.
                    emit(args != null && args.length > 0 ? String.valueOf(args[0]) : method.getName(),
                            args != null && args.length > 1 ? args[1] : null);
                    return null;
                });
    }

    public void runOnUiQueueThread(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }

    public boolean hasActiveCatalystInstance() {
        return active;
    }

    /** The extras the host handed to the React instance. */
    public Bundle getExtra() {
        return extra;
    }

    public void emit(String eventName, Object data) {
        emitted.add(new JSEvent(eventName, data));
    }

    public List<JSEvent> getEmittedEvents() {
        return emitted;
    }

    public void destroy() {
        for (NativeModule module : nativeModules.values()) {
            module.invalidate();
        }
        active = false;
    }
}
