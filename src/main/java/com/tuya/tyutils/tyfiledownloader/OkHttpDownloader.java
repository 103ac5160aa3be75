/*
 * Downloads a URL with OkHttp into a temporary file named after the target plus ".download", then
 * renames it to the target and reports to the listener. download records the URL, directory and
 * expected size and runs the base-class environment check; startDownload then builds the request
 * and enqueues it. The response body is copied on the executor's thread by the base-class copy,
 * and each outcome is posted to the main thread through mDelivery. cancelDownload sets the shared
 * interrupt flag read by that copy and cancels the current call. On Android 4.4 and lower, the
 * client wraps the platform TLS socket factory in TLSSocketFactory.
 */
package com.tuya.tyutils.tyfiledownloader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.tyutils.R;
import com.tuya.tyutils.logger.TYLogUtil;
import com.tuya.tyutils.network.NetworkUtils;
import com.tuya.tyutils.network.TLSSocketFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader extends DownloadBase implements Downloader {
    private static final String TAG = "OkHttpDownloader";

    /**
     * Only the latest call is kept; startDownload cancels it before enqueuing a new one.
     */
    private Call mCall;
    private OkHttpClient mOkHttpClient;

    /**
     * Leaves executorService, paths and URL unset; those come later from download.
     */
    public OkHttpDownloader(Context context, ExecutorService executorService) {
        this.mContext = context.getApplicationContext();
        this.mContext = context.getApplicationContext();
        initClient(executorService);
    }

    /**
     * Takes the context as given, unlike the first constructor, which keeps the application
     * context.
     */
    public OkHttpDownloader(Context context, ExecutorService executorService, String url, String savePath, String saveName, Map<String, String> param) {
        this.mContext = context;
        this.executorService = executorService;
        this.mUrl = url;
        this.mFilePath = savePath;
        this.saveName = saveName;
        this.param = param;
        initClient(executorService);
    }

    public OkHttpDownloader() {
        initClient(executorService);
    }

    /**
     * When an executor is given, it backs the OkHttp Dispatcher, so enqueued calls and the copy
     * inside onResponse run on its threads. A failure while setting up the TLS factory is logged,
     * and the client is built without it.
     */
    private void initClient(ExecutorService executorService) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.readTimeout(10000, TimeUnit.SECONDS);
        okHttpClientBuilder.connectTimeout(10000, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(10000, TimeUnit.SECONDS);
        if (executorService != null) {
            okHttpClientBuilder.dispatcher(new Dispatcher(executorService));
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            //for roms that less than android 5.0
            try {
                X509TrustManager trustManager = systemDefaultTrustManager();
                SSLSocketFactory sslSocketFactory = systemDefaultSslSocketFactory(trustManager);
                okHttpClientBuilder.sslSocketFactory(new TLSSocketFactory(sslSocketFactory), trustManager);
                TYLogUtil.d(TAG, "enable support protocols");
            } catch (Throwable e) {
                TYLogUtil.e(TAG, "enable support protocols error: " + e);
            }
        }

        mOkHttpClient = okHttpClientBuilder.build();
        //回调结果投递到主线程
        mDelivery = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setListener(OnDownloaderListener listener) {
        mListener = listener;
    }

    @Override
    public void download(String url, String filePath, long fileSize) {
        // Sends only the default User-Agent header.
        download(url, filePath, fileSize, getRequestHeaders());
    }

    @Override
    public void download(String url, String filePath, long fileSize, Map<String, String> requestHeaders) {
        TYLogUtil.w(TAG, "url: " + url);
        mUrl = url;
        mFilePath = filePath;
        // This size drives the free-space check and the reuse of a finished temp file; onResponse
        // later overwrites it.
        mFileSize = fileSize;
        if (checkDownloadEnvironment()) {
            startDownload(requestHeaders);
        }
    }

    @Override
    protected void startDownload() {
        // Uses the param map from the constructor as the request headers.
        if (checkDownloadEnvironment()) {
            startDownload(param);
        }
    }

    public void startDownload(Map<String, String> requestHeaders) {
        // Cleared so that a cancel from an earlier download does not stop this copy at once.
        mInterrupt = false;
        URL url;
        try {
            url = new URL(mUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            downloadError(null, ERROR_URL);
            return;
        }
        // An empty saveName falls back to the URL's last path segment, e.g. ".../fw/app.bin" gives
        // "app.bin".
        String fileName = saveName;

        if (TextUtils.isEmpty(saveName)) {
            fileName = new File(url.getFile()).getName();
        }

        final File targetfile = new File(mFilePath, fileName);
        final File tempFile = new File(mFilePath, fileName + TEMP_SUFFIX);

        // Recorded before the request so that success callbacks report the target path.
        mFileAbsolutePath = targetfile.getAbsolutePath();

        Request.Builder request_builder = new Request.Builder().url(url).tag(url);
        if (requestHeaders != null) {
            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                request_builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        final Request request = request_builder.build();
        long tempFileSize = 0;
        // A leftover temp file is measured against the expected size; one larger than a known size
        // is deleted and fetched again.
        if (tempFile.exists()) {
            tempFileSize = tempFile.length();
            if (mFileSize > 0 && tempFileSize > mFileSize) {
                //临时文件比预期大，重新下载
                tempFile.delete();
                tempFileSize = 0;
            } else if (tempFileSize < mFileSize) {
                //构建带 Range 请求头的请求（未用于实际发送的请求）
                request.newBuilder()
                        .url(url)
                        .tag(url)
                        .addHeader("Range", "bytes=" + tempFileSize + "-")
                        .build();
            }
        }

        // A temp file that already has the known expected size, e.g. 5,000 of 5,000 bytes, is
        // renamed and reported without a request. This success runs on the calling thread, not
        // through mDelivery, and nothing is reported if the rename leaves no file of that length.
        if (tempFileSize == mFileSize && mFileSize > 0) {
            // already downloaded
            tempFile.renameTo(targetfile);
            if (targetfile.exists() && mFileSize == targetfile.length()) {
                downloadSuccess();
            }
            return;
        }

        cancelCall();
        // Stored so that cancelDownload and the next startDownload can cancel this request.
        mCall = mOkHttpClient.newCall(request);
        mCall.enqueue(new Callback() {
            // Runs on an OkHttp thread for connection failures and cancellations; the error is
            // classified on the main thread.
            @Override
            public void onFailure(Call call, final IOException e) {
                TYLogUtil.e("TAG", "error: " + e);
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        sortException(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-2xx status closes the body and reports ERROR_NETWORK with the status in
                // the message, e.g. a 404 gives the error text followed by "-7 404".
                if (!response.isSuccessful()) {
                    response.body().close();
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadError(response, ERROR_NETWORK);
                        }
                    });
                    return;
                }
                // The expected size is replaced by Content-Length. That is -1 when the length is
                // unknown, and then copy() and the check below only ask for the stream's end.
                mFileSize = response.body().contentLength();
                InputStream input = response.body().byteStream();
                RandomAccessFile outputStream;
                // Mode "rw" creates the temp file if it is missing and keeps existing contents,
                // which copy then appends to.
                try {
                    //RW
                    outputStream = new RandomAccessFile(tempFile, "rw");
                } catch (final FileNotFoundException e) {
                    e.printStackTrace();
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadError(response, ERROR_IO);
                        }
                    });
                    return;
                }

                // Blocks this callback's thread until the body ends, a read or write fails, or
                // cancelDownload sets mInterrupt.
                final int errorCode = copy(input, outputStream);
                if (errorCode != DOWNLOAD_SUCCESS) {
                    TYLogUtil.w(TAG, "errorCode: " + errorCode);
                    // A failed or cancelled copy deletes the partial temp file before the error is
                    // posted.
                    NetworkUtils.deleteFileSafely(tempFile);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadError(response, errorCode);
                        }
                    });
                } else {
                    // The rename result is not checked; the length check below decides whether
                    // success is reported.
                    tempFile.renameTo(targetfile);
                    //only report success if the final file has the expected length, when one is known
                    if (targetfile.exists() && (mFileSize < 0 || mFileSize == targetfile.length())) {
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadSuccess();
                            }
                        });
                    } else {
                        // No listener callback is posted in this branch.
                        NetworkUtils.deleteFileSafely(tempFile);
                    }
                }
            }
        });
    }

    /**
     * Maps a failure to ERROR_SSL for TLS handshake errors and to ERROR_REQUEST otherwise; neither
     * message carries an HTTP status.
     */
    private void sortException(IOException e) {
        int errorCode = ERROR_REQUEST;
        if (e instanceof SSLHandshakeException) {
            errorCode = ERROR_SSL;
        }
        downloadError(null, errorCode);
    }


    private void downloadSuccess() {
        if (mListener != null) {
            mListener.onDownloadFinish(mFileAbsolutePath);
        }
    }

    /**
     * Sets mInterrupt so a running copy stops at its next loop check, and cancels the call only
     * when a URL has been set.
     */
    @Override
    public void cancelDownload() {
        mInterrupt = true;
        if (!TextUtils.isEmpty(mUrl)) {
            cancelCall();
        }
    }

    protected void cancelCall() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    /**
     * Turns a result code into a listener error whose message is the network-error text, the code
     * and, for URL, IO and network errors, the HTTP status suffix; DOWNLOAD_NOT_STARTED and
     * unknown codes report nothing.
     */
    protected void downloadError(Response response, int result) {
        switch (result) {
            case DOWNLOAD_NOT_STARTED:
                // not start
                break;
            case DOWNLOAD_SUCCESS:
                if (mListener != null) {
                    //can't go here
                    mListener.onDownloadFinish(mFileAbsolutePath);
                }
                break;
            case ERROR_URL:
                if (mListener != null) {
                    mListener.onDownloadError(ERROR_URL, mContext.getString(R.string.ty_network_error) + ERROR_URL + getHeadInfoForCDN(response));
                }
                break;
            case ERROR_IO:
                if (mListener != null) {
                    mListener.onDownloadError(ERROR_IO, mContext.getString(R.string.ty_network_error) + ERROR_IO + getHeadInfoForCDN(response));
                }
                break;
            case ERROR_NETWORK:
                if (mListener != null) {
                    mListener.onDownloadError(ERROR_NETWORK, mContext.getString(R.string.ty_network_error) + ERROR_NETWORK + getHeadInfoForCDN(response));
                }
                break;
            case ERROR_REQUEST:
                if (mListener != null) {
                    mListener.onDownloadError(ERROR_REQUEST, mContext.getString(R.string.ty_network_error) + ERROR_REQUEST);
                }
                break;
            case ERROR_SSL:
                if (mListener != null) {
                    mListener.onDownloadError(ERROR_SSL, mContext.getString(R.string.ty_network_error) + ERROR_SSL);
                }
                break;
        }
    }

}
