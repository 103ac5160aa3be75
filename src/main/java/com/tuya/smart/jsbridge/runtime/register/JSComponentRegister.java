/*
 * Builds JS component instances by reflection from the hybrid plugin classes that
 * PlatformPluginManager reports for the application. Each class's public constructor taking a
 * HybridContext is cached in a static set shared by every context, and each call makes fresh
 * instances from those constructors. Classes without such a constructor, and constructors that
 * fail, are skipped, so the list can be shorter than the plugin set.
 */
package com.tuya.smart.jsbridge.runtime.register;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JSComponentRegister {
    /**
     * A HashSet, so the order of the built components is unspecified.
     */
    private static Set<Constructor<JSComponent>> sConstructorSet = new HashSet<>();

    public List<JSComponent> getJSComponents(HybridContext context) {

        // The plugin lookup runs only while the cache is empty, so if no plugin class qualifies it
        // repeats on every call. It calls getCurrentActivity, which must not return null.
        if (sConstructorSet.size() == 0) {
            Set<Class> pluginClassSet = PlatformPluginManager.instance(context.getCurrentActivity().getApplication()).getHybridPlugins();
            if (pluginClassSet != null && pluginClassSet.size() > 0) {
                for (Class c : pluginClassSet) {
                    Constructor<JSComponent> constructor = null;
                    try {
                        // getConstructor matches only a public constructor whose single parameter
                        // is exactly HybridContext.
                        constructor = c.getConstructor(HybridContext.class);
                        sConstructorSet.add(constructor);
                    } catch (NoSuchMethodException e) {
                        L.e("JSComponentRegister", e.getMessage());
                    }

                }
            }
        }
        if (sConstructorSet.size() > 0) {
            List<JSComponent> componentList = new ArrayList<>();
            for (Constructor<JSComponent> componentConstructor : sConstructorSet) {
                JSComponent jsComponent = null;
                try {
                    jsComponent = componentConstructor.newInstance(context);
                    componentList.add(jsComponent);
                } catch (InstantiationException e) {
                    L.e("JSComponentRegister", e.getMessage());
                } catch (IllegalAccessException e) {
                    L.e("JSComponentRegister", e.getMessage());
                } catch (InvocationTargetException e) {
                    L.e("JSComponentRegister", e.getMessage());
                }
            }
            return componentList;
        }
        // Reached when no constructor is cached; the returned empty list cannot be modified.
        return Collections.emptyList();

    }
}
