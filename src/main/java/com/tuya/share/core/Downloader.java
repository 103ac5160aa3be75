/*
 * Downloads a URL with one shared OkHttpClient into a file in the app cache directory, then
 * reports the file's absolute path or a failure. The request runs on OkHttp's threads, but both
 * outcomes are posted to the main looper, so callbacks may touch views. The file name is derived
 * only from the URL, so fetching the same URL again overwrites the same file.
 */
package com.tuya.share.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a remote image into the cache folder so the share SDK can read it as a file; the result
 * comes back on the main thread.
 */
final class Downloader {

    interface ResultCallback {
        void onSuccess(String pathName);

        void onFailed();
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    static void downloadFile(Context context, String url, final ResultCallback callback) {
        // For example, a URL whose hashCode is 2112 is saved as share_840. A negative hash gives
        // eight hex digits, because toHexString treats the int as unsigned.
        final File file = new File(context.getCacheDir(), "share_" + Integer.toHexString(url.hashCode()));
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(callback::onFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                // A non-2xx status or a null body skips the copy, and failure is reported.
                if (response.isSuccessful() && response.body() != null) {
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        saved = true;
                    } catch (IOException e) {
                        // An IO error midway also reports failure. Bytes already written are not
                        // deleted here.
                        saved = false;
                    }
                }
                // Closed on every path through onResponse, after try-with-resources has closed the
                // body stream and the file.
                response.close();
                // saved is reassigned above, so the posted lambda needs this effectively final
                // copy.
                final boolean ok = saved;
                main.post(() -> {
                    if (ok) {
                        callback.onSuccess(file.getAbsolutePath());
                    } else {
                        callback.onFailed();
                    }
                });
            }
        });
    }
}
