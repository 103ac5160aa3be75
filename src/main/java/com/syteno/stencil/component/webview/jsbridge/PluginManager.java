/*
 * Keeps a static, concurrent registry from plug-in name to its class, its registration parameters
 * and, once made, its instance. execute looks up the name, then creates and initializes the
 * instance under the entry's lock on the first call, and passes the call on. Later calls, from any
 * web view, reuse that same instance. Registering a name again, or unregistering it, removes the
 * entry and calls onDestroy on an instance already made.
 */
package com.syteno.stencil.component.webview.jsbridge;

import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plug-ins web pages may call, by name: each is made on its first call, for the calling web
 * view and with the parameters it was registered with, and kept until it is unregistered.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";

    /**
     * plugin stays null until the first call; a failed creation leaves it null, so the next call
     * tries again.
     */
    private static class Entry {
        final Class<? extends ApiPlugin> clazz;
        final Object[] params;
        ApiPlugin plugin;

        Entry(Class<? extends ApiPlugin> clazz, Object[] params) {
            this.clazz = clazz;
            this.params = params;
        }
    }

    private static final Map<String, Entry> PLUGINS = new ConcurrentHashMap<>();

    public static void registerPluginwithParam(String name, Class<? extends ApiPlugin> clazz, Object... params) {
        unregisterPlugin(name);
        PLUGINS.put(name, new Entry(clazz, params));
    }

    public static void unregisterPlugin(String name) {
        Entry entry = PLUGINS.remove(name);
        if (entry != null && entry.plugin != null) {
            entry.plugin.onDestroy();
        }
    }

    /** Runs a page's call; false when no plug-in of that name knows the action. */
    public static boolean execute(TuyaWebView webView, String name, String action, String paramsJson, CallBackContext callBackContext) {
        Entry entry = PLUGINS.get(name);
        if (entry == null) {
            return false;
        }
        // Locking the entry keeps two first calls from making two instances.
        synchronized (entry) {
            if (entry.plugin == null) {
                try {
                    // Needs an accessible no-argument constructor; otherwise the failure is logged
                    // and the call is answered false.
                    ApiPlugin plugin = entry.clazz.newInstance();
                    plugin.initialize(webView.getContext(), webView, entry.params);
                    entry.plugin = plugin;
                } catch (ReflectiveOperationException e) {
                    L.e(TAG, "cannot make " + name + ": " + e);
                    return false;
                }
            }
        }
        return entry.plugin.execute(action, paramsJson, callBackContext);
    }
}
