/*
 * Maps action names to BaseAction classes and turns each class into a cached BaseActionAdapter the
 * first time it is requested. The ActionInitListener passed to the constructor fills the map
 * first. After that, register adds more entries by reflecting over methods marked with
 * ActionAnnotation. The owning screen calls onPause to cancel adapters that are still working, and
 * calls release to drop both maps. Both maps are ConcurrentHashMaps, so reads and writes may
 * overlap.
 */
package com.tuya.smart.camera.panelimpl.base.action;

import com.tuya.smart.camera.panelimpl.base.action.base.ActionAnnotation;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseAction;
import com.tuya.smart.camera.panelimpl.base.action.base.BaseActionAdapter;
import com.tuya.smart.camera.utils.L;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ActionHoldHelper {

    private String TAG = ActionHoldHelper.class.getSimpleName();
    /**
     * Registered action classes by name; a later registration with the same name replaces the
     * earlier one.
     */
    private Map<String, Class<? extends BaseAction>> actionAdapterMap = new ConcurrentHashMap<>();
    /**
     * Adapters already created, keyed by the name the action itself reports; entries stay until
     * release.
     */
    private Map<String, BaseActionAdapter> cacheAdapterMap = new ConcurrentHashMap<>();

    public ActionHoldHelper(ActionInitListener listener) {
        if (listener != null) {
            // Runs during construction, so whatever the listener puts in is available to the first
            // getActionAdapter call.
            listener.onInitAction(actionAdapterMap);
        }
    }

    public BaseActionAdapter getActionAdapter(String actionName) {
        try {
            // A cache hit returns the same adapter instance every time, so its state carries
            // across calls.
            if (cacheAdapterMap.containsKey(actionName)) {
                return cacheAdapterMap.get(actionName);
            }
            Class<? extends BaseAction> actionClazz = actionAdapterMap.get(actionName);
            if (actionClazz != null) {
                // Needs an accessible no-argument constructor; any failure here is caught below
                // and the method returns null.
                BaseAction action = actionClazz.newInstance();
                if (action != null) {
                    BaseActionAdapter actionAdapter = action.getActionAdapter();
                    if (actionAdapter != null) {
                        actionAdapter.setAction(action);
                        cacheAdapterMap.put(action.getActionName(), actionAdapter);
                        return actionAdapter;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 注册actionAdapterMap
     *
     * @param object 提供actionAdapterMap的对象
     */
    public void register(Object object) {
        if (object != null) {
            Class clazz = object.getClass();
            L.i(TAG, "register:clazz=" + clazz);
            // getDeclaredMethods returns only this class's own methods, private ones included, but
            // not inherited ones; setAccessible below lets the private ones be invoked.
            Method[] methods = clazz.getDeclaredMethods();
            if (methods != null) {
                for (Method method : methods) {
                    ActionAnnotation annotation = method.getAnnotation(ActionAnnotation.class);
                    if (annotation != null) {
                        L.i(TAG, "method: " + method.getName());
                        Class returnType = method.getReturnType();
                        // Accepts a method whose declared return type is a supertype of
                        // ConcurrentHashMap, such as Map or Object, and rejects a narrower type
                        // such as HashMap.
                        boolean isInstance = returnType.isInstance(actionAdapterMap);
                        L.i(TAG, "instance=" + isInstance);
                        if (isInstance) {
                            method.setAccessible(true);
                            try {
                                // Invoked with no arguments, so an annotated method that takes
                                // parameters throws and is only logged; putAll into the
                                // ConcurrentHashMap also throws on null keys or values.
                                Map<String, Class<? extends BaseAction>> actionMap = (Map) method.invoke(object);
                                if (actionMap != null) {
                                    L.i(TAG, "invoke=" + actionMap);
                                    actionAdapterMap.putAll(actionMap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.e(TAG, "register error=" + e);
                            }
                        }
                    }
                }
            }
        }
    }

    public void onPause() {
        if (!cacheAdapterMap.isEmpty()) {
            Set<Map.Entry<String, BaseActionAdapter>> entries = cacheAdapterMap.entrySet();
            Iterator<Map.Entry<String, BaseActionAdapter>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BaseActionAdapter> item = iterator.next();
                BaseActionAdapter actionAdapter = item.getValue();
                if (actionAdapter.isWorking()) {
                    // Passes the helper itself as the cancel argument; cancelled adapters stay
                    // cached for reuse after resume.
                    actionAdapter.cancel(this);
                }
            }
        }
    }

    public void release() {
        actionAdapterMap.clear();
        cacheAdapterMap.clear();
    }

    public interface ActionInitListener {

        void onInitAction(Map<String, Class<? extends BaseAction>> map);

    }
}
