/*
 * Saves a url's body to saveDir/fileName on a background call and reports progress, success or
 * failure to a listener. Each request is tagged with Utils.getFileKey of its url, and cancel looks
 * for that tag among both the queued and the running calls. One shared client serves every
 * download.
 */
package com.tuya.smart.file.download.client;

import com.tuya.smart.file.download.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads over HTTP into a file; each download is tagged with its url's file key, so it can be
 * cancelled by that key.
 */
public class DownloadUtil {
    /**
     * A single instance, so cancel and onDestroy can see every download started through get().
     */
    private static final DownloadUtil INSTANCE = new DownloadUtil();

    private final OkHttpClient client = new OkHttpClient();

    public static DownloadUtil get() {
        return INSTANCE;
    }

    public void download(String url, String saveDir, String fileName, final OnDownloadListener listener) {
        final File file = new File(saveDir, fileName);
        // The tag is the file key, not the url, so callers must pass Utils.getFileKey(url) to
        // cancel.
        Request request = new Request.Builder().url(url).tag(Utils.getFileKey(url)).build();
        // enqueue returns at once; every listener call runs on OkHttp's worker threads, not the
        // main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status goes down the same catch path as a network error, for
                    // example "HTTP 404".
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server gives no length.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Progress is sent only when the length is known, once per chunk read,
                            // so the same percent can repeat. For example, 8192 bytes done of
                            // 32768 gives 25.
                            if (total > 0) {
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                    // Called only after the streams have closed, so the file is complete.
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    // The partial file is removed, so a failed download never leaves a file
                    // behind.
                    file.delete();
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    /**
     * A call can be waiting or running, so both lists are searched; a cancelled call then fails
     * through one of the two failure paths.
     */
    public void cancel(String key) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (key.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (key.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void onDestroy() {
        // Cancels every download on the shared client, including those started by other callers.
        client.dispatcher().cancelAll();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
