/*
 * Stand-in for the device-cloud SDK's base of cloud API callers: a request is answered by the
 * in-memory cloud (standin/CloudApi) instead of the vendor's servers, and its result is parsed
 * into the asked type and handed to the listener on the main thread.
 */
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.standin.CloudApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * In this stub, the cloud call and the parsing run on the calling thread, so an asyncRequest
 * returns only after the in-memory answer is ready. Only the call to the listener is posted to the
 * main looper, and it is dropped if cancelAll ran after the request was made.
 */
public class Business {
    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    private interface Parser<T> {
        T parse(Object result);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Raised by cancelAll: answers of requests made before it are dropped. */
    private volatile int generation;

    public <T> void asyncRequest(TuyaApiParams params, Class<T> clazz, ResultListener<T> listener) {
        request(params, listener, result -> parse(result, clazz));
    }

    /** The result's field {@code key}, parsed into the asked type. */
    public <T> void asyncRequest(TuyaApiParams params, Class<T> clazz, String key, ResultListener<T> listener) {
        request(params, listener, result -> parse(result == null ? null
                : JSON.parseObject(JSON.toJSONString(result)).get(key), clazz));
    }

    /** The result as a JSON object. */
    public void asyncRequest(TuyaApiParams params, ResultListener<com.alibaba.fastjson.JSONObject> listener) {
        asyncRequest(params, com.alibaba.fastjson.JSONObject.class, listener);
    }

    public void asyncRequest(TuyaApiParams params) {
        request(params, null, result -> result);
    }

    public <T> void asyncArrayList(TuyaApiParams params, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        request(params, listener, result -> {
            ArrayList<T> list = new ArrayList<>();
            if (result instanceof Collection) {
                for (Object item : (Collection<?>) result) {
                    list.add(parse(item, clazz));
                }
            } else if (result != null) {
                list.addAll(JSON.parseArray(JSON.toJSONString(result), clazz));
            }
            return list;
        });
    }

    public <T> void asyncHashMap(TuyaApiParams params, Class<T> clazz, ResultListener<Map<String, T>> listener) {
        request(params, listener, result -> {
            Map<String, T> map = new HashMap<>();
            if (result != null) {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(JSON.toJSONString(result));
                for (String key : object.keySet()) {
                    map.put(key, object.getObject(key, clazz));
                }
            }
            return map;
        });
    }

    public void asyncRequestBoolean(TuyaApiParams params, ResultListener<Boolean> listener) {
        request(params, listener, result -> result == null ? Boolean.FALSE : TypeUtils.castToBoolean(result));
    }

    public void cancelAll() {
        generation++;
    }

    public void onDestroy() {
        cancelAll();
    }

    /** Whether this business was cancelled (its pending answers are dropped). */
    public boolean isCanceled() {
        return generation > 0;
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(Object result, Class<T> clazz) {
        if (result == null || clazz.isInstance(result)) {
            return (T) result;
        }
        if (result instanceof String && clazz != String.class) {
            return JSON.parseObject((String) result, clazz);
        }
        return TypeUtils.castToJavaBean(JSON.parse(JSON.toJSONString(result)), clazz);
    }

    private <T> void request(TuyaApiParams params, ResultListener<T> listener, Parser<T> parser) {
        BusinessResponse response = CloudApi.call(params);
        T value = null;
        if (response.isSuccess()) {
            try {
                value = parser.parse(response.getResult());
            } catch (RuntimeException e) {
                response.setSuccess(false);
                response.setErrorCode(CloudApi.CODE_PARSE_ERROR);
                response.setErrorMsg(String.valueOf(e.getMessage()));
            }
        }
        if (listener == null) {
            return;
        }
        int requestGeneration = generation;
        T answer = value;
        MAIN.post(() -> {
            if (requestGeneration != generation) {
                return;
            }
            if (response.isSuccess()) {
                listener.onSuccess(response, answer, params.getApiName());
            } else {
                listener.onFailure(response, null, params.getApiName());
            }
        });
    }
}
