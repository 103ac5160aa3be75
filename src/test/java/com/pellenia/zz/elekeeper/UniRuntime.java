/*
 * Lets tests and the host example act as the runtime. createModule binds a module to a page
 * context, and Callback converts each answer to a JSON object on a queue. await drains that queue
 * while driving the main looper, so work posted to the main thread runs on the calling thread.
 */
package com.pellenia.zz.elekeeper;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the uni-app runtime's part for tests and the host example: creates a module for a page's
 * context, and collects what the module answers through its callbacks.
 */
public class UniRuntime {

    public static EternModule createModule(Context pageContext) {
        EternModule module = new EternModule();
        // Both instance fields get the same object, so module code that reads either one sees the
        // page context.
        module.mUniSDKInstance = new UniSDKInstance(pageContext);
        module.mWXSDKInstance = module.mUniSDKInstance;
        return module;
    }

    /** A JS callback whose answers are queued as JSON objects. */
    public static class Callback implements UniJSCallback {
        private final BlockingQueue<JSONObject> answers = new LinkedBlockingQueue<>();

        @Override
        public void invoke(Object data) {
            // JSON.toJSON turns maps and beans into a JSONObject. A string or a list converts to
            // something else and the cast throws, and null throws when it is added to the queue.
            answers.add((JSONObject) JSON.toJSON(data));
        }

        /** The next answer, running the main looper while waiting; null after timeoutMs. */
        public JSONObject await(long timeoutMs) throws InterruptedException {
            long deadline = System.currentTimeMillis() + timeoutMs;
            while (System.currentTimeMillis() < deadline) {
                // Idling runs the main looper's queued tasks; without it, an answer posted to the
                // main thread would never arrive. Each pass polls for at most 20 ms, so the wait
                // can overrun the deadline by about that much plus the idle time.
                shadowOf(Looper.getMainLooper()).idle();
                JSONObject answer = answers.poll(20, TimeUnit.MILLISECONDS);
                if (answer != null) {
                    return answer;
                }
            }
            return null;
        }
    }
}
