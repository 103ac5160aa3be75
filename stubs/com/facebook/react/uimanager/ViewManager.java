/*
 * Stand-in for React Native: makes the native views of one JS component type and sets their props.
 */
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Makes a view for JS and sets its props, as the UI manager does. */
    public T createView(ThemedReactContext reactContext, ReadableMap props) {
        T view = createView(reactContext);
        updateProperties(view, props);
        return view;
    }

    /** Calls the setter marked with each prop's name, with the prop's value in the setter's type. */
    public void updateProperties(T view, ReadableMap props) {
        // Scans public methods on every update, where React Native caches its setters; a prop's
        // customType is ignored, so color props are read as plain ints.
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !props.hasKey(prop.name()) || method.getParameterTypes().length != 2) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[1];
            String name = prop.name();
            Object value;
            if (props.isNull(name)) {
                value = type == boolean.class ? prop.defaultBoolean() : type == int.class ? prop.defaultInt()
                        : type == float.class ? prop.defaultFloat() : type == double.class ? prop.defaultDouble() : null;
            } else if (type == boolean.class || type == Boolean.class) {
                value = props.getBoolean(name);
            } else if (type == int.class || type == Integer.class) {
                value = props.getInt(name);
            } else if (type == float.class || type == Float.class) {
                value = (float) props.getDouble(name);
            } else if (type == double.class || type == Double.class) {
                value = props.getDouble(name);
            } else if (type == String.class) {
                value = props.getString(name);
            } else if (type == ReadableArray.class) {
                value = props.getArray(name);
            } else {
                // Any other type is read as a map; React Native also passes Dynamic values.
                value = props.getMap(name);
            }
            try {
                method.invoke(this, view, value);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("prop " + name + " of " + getName(), e);
            }
        }
    }

    public void onDropViewInstance(T view) {
    }
}
