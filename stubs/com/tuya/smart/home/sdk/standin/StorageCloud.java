/*
 * Stand-in for the device cloud's file storage: upload signs for files, and the files put to the
 * signed addresses, kept in memory. The SDK's HTTP client (TuyaSmartNetWork) answers requests to
 * the storage's host from here; nothing leaves the machine.
 */
package com.tuya.smart.home.sdk.standin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class StorageCloud {
    public static final String HOST = "storage.cloud.standin";

    /** Stored files by their cloud key ("/biz/name"). */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    static void register() {
        CloudApi.register("tuya.m.storage.upload.sign", params -> {
            String key = "/" + params.getPostData().get("biz") + "/" + params.getPostData().get("uploadFileName");
            Map<String, Object> headers = new HashMap<>();
            headers.put("Content-Type", "image".equals(params.getPostData().get("type")) ? "image/png" : "application/octet-stream");
            Map<String, Object> sign = new HashMap<>();
            sign.put("url", "https://" + HOST + key);
            sign.put("headers", headers);
            sign.put("endUri", "https://" + HOST + key);
            sign.put("cloudkey", key);
            return sign;
        });
    }

    /** Answers PUT and GET for the storage's host; other requests go on. */
    public static final Interceptor INTERCEPTOR = chain -> {
        Request request = chain.request();
        if (!HOST.equals(request.url().host())) {
            return chain.proceed(request);
        }
        String key = request.url().encodedPath();
        Response.Builder response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1);
        if ("PUT".equals(request.method()) && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            FILES.put(key, buffer.readByteArray());
            return response.code(200).message("OK").body(ResponseBody.create(null, new byte[0])).build();
        }
        byte[] file = FILES.get(key);
        if ("GET".equals(request.method()) && file != null) {
            return response.code(200).message("OK").body(ResponseBody.create(MediaType.parse("application/octet-stream"), file)).build();
        }
        return response.code(404).message("Not Found").body(ResponseBody.create(null, new byte[0])).build();
    };
}
