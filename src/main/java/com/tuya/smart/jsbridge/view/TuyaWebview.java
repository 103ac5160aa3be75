/*
 * Every page call arrives on _dsbridge.call as a method name and a JSON argument string. Bridge
 * splits off the namespace and finds the object registered through addJavascriptObject. It takes
 * the asynchronous overload when the page sent a callback name, and the synchronous one otherwise.
 * The immediate reply is a JSON string with code 0 when a method was dispatched, and -1 otherwise.
 * Asynchronous answers become scripts, posted to the view's thread, that call the page's callback.
 */
package com.tuya.smart.jsbridge.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web container's web view. Besides plain JavaScript interfaces it hosts the container's JS
 * components by namespace: a page calls "namespace.method" with its argument through
 * _dsbridge.call; a component's @JavascriptInterface method (Object arg) answers at once, one
 * taking (Object arg, CompletionHandler handler) answers later through the page's callback.
 */
public class TuyaWebview extends WebView {
    private static final String TAG = "TuyaWebview";
    /**
     * Calls from JavaScript arrive on a background thread while objects may be registered from
     * another, hence the concurrent map. A second object under the same namespace replaces the
     * first.
     */
    private final Map<String, Object> mJavascriptObjects = new ConcurrentHashMap<>();

    public TuyaWebview(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            // A null namespace is stored under "", which serves method names that have no dot.
            mJavascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    /**
     * evaluateJavascript must run on the UI thread, and a CompletionHandler may be called from any
     * thread, so the script is posted.
     */
    private void callBack(final String script) {
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            // The last dot splits the name. "a.b.c" gives namespace "a.b" and method "c", and "c"
            // alone gives "" and "c".
            int dot = methodName.lastIndexOf('.');
            Object target = mJavascriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            // With no argument string, data and the callback name both come out null.
            JSONObject args = argStr == null ? new JSONObject() : JSON.parseObject(argStr);
            Object data = args.get("data");
            // _dscbstub names the page's global callback function. Without it, only the
            // synchronous method is tried.
            final String callback = args.getString("_dscbstub");
            JSONObject ret = new JSONObject();
            // The code stays -1 if there is no object, no matching method, or the method throws.
            ret.put("code", -1);
            if (target == null) {
                L.e(TAG, "no object for " + methodName);
                return ret.toJSONString();
            }
            try {
                Method async = find(target, name, true);
                // An asynchronous method without a callback name falls through to the synchronous
                // lookup.
                if (async != null && callback != null) {
                    async.invoke(target, data, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            answer(retValue, true);
                        }

                        @Override
                        public void complete() {
                            answer(null, true);
                        }

                        @Override
                        public void setProgressData(Object value) {
                            answer(value, false);
                        }

                        private void answer(Object value, boolean complete) {
                            JSONObject result = new JSONObject();
                            result.put("code", 0);
                            result.put("data", value);
                            // The result is URI-encoded inside a quoted string, so quotes in the
                            // JSON cannot break the script. The page decodes and parses it and
                            // passes only .data, and a throwing callback is caught.
                            String script = String.format("try{%s(JSON.parse(decodeURIComponent(\"%s\")).data);}catch(e){};",
                                    callback, android.net.Uri.encode(result.toJSONString()));
                            if (complete) {
                                // Only completion removes the callback; progress answers leave it
                                // for later calls.
                                script += "delete window." + callback;
                            }
                            callBack(script);
                        }
                    });
                    // Code 0 here means the call was handed over; the data comes later through the
                    // callback.
                    ret.put("code", 0);
                } else {
                    Method sync = find(target, name, false);
                    if (sync != null) {
                        // The method's return value is the reply's data, and it is set only if
                        // invoke returned.
                        ret.put("data", sync.invoke(target, data));
                        ret.put("code", 0);
                    }
                }
            } catch (Exception e) {
                L.e(TAG, "call " + methodName + ": " + e);
            }
            return ret.toJSONString();
        }

        private Method find(Object target, String name, boolean async) {
            try {
                // The parameter types must match exactly: (Object) or (Object, CompletionHandler).
                // getMethod finds public methods only, inherited ones included.
                Method method = async ? target.getClass().getMethod(name, Object.class, CompletionHandler.class)
                        : target.getClass().getMethod(name, Object.class);
                // A public method without @JavascriptInterface is treated as absent, so the page
                // cannot reach it.
                return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }
}
