/*
 * Holds the shared state and helpers for file downloads: a pre-flight check for network and free
 * space, TLS setup from the platform's default trust store, and a stream copy that appends to a
 * file while reporting progress. Subclasses set the context, paths, expected size and listener
 * before calling checkDownloadEnvironment and copy. The copy loop reads mInterrupt, which another
 * thread may set to stop it, and it returns DOWNLOAD_SUCCESS or a negative error code. Errors
 * found here go straight to the listener on the calling thread.
 */
package com.tuya.tyutils.tyfiledownloader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;

import com.tuya.tyutils.R;
import com.tuya.tyutils.logger.TYLogUtil;
import com.tuya.tyutils.network.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Response;

/**
 * File downloader.
 */

public abstract class DownloadBase {
    private static final String TAG = "DownloadManager";

    /**
     * file store directory
     */
    protected String mFilePath;
    /**
     * Full path of the final file, set by subclasses and passed to onDownloadFinish.
     */
    protected String mFileAbsolutePath;
    protected String mUrl;
    protected String saveName;
    protected Context mContext;
    /**
     * Handler that subclasses use to post listener callbacks; OkHttpDownloader binds it to the
     * main looper.
     */
    protected Handler mDelivery;
    //下载中接口请求时带的参数
    protected Map<String, String> param = new HashMap<>();
    private static String USER_AGENT = "TY-UA=APP/Android";

    protected ExecutorService executorService;

    /**
     * set to true to stop copying the download stream.
     */
    protected volatile boolean mInterrupt;

    private final int BUFFER_SIZE = 8192;

    protected final static String TEMP_SUFFIX = ".download";

    /**
     * Safety margin added to the expected size in the free-space check: 2 * 1024 * 1024 =
     * 2,097,152 bytes.
     */
    private final long FOR_ENOUGH_SAPCE = 2L * 1024 * 1024;//2MB

    protected Downloader.OnDownloaderListener mListener;

    /**
     * DOWNLOAD_SUCCESS is 1, so it cannot clash with the negative error codes that copy returns.
     */
    protected final int DOWNLOAD_NOT_STARTED = 0;
    protected final int DOWNLOAD_SUCCESS = 1;

    /**
     * Expected byte count; 0 or less means unknown, and OkHttpDownloader replaces it with
     * Content-Length, which can be -1.
     */
    protected long mFileSize;

    /**
     * Codes passed to onDownloadError; ERROR_NO_NETWORK and ERROR_SSL are the only positive ones.
     */
    public static final int ERROR_NO_SD_CARD = -4;
    public static final int ERROR_URL = -5;
    public static final int ERROR_IO = -6;
    public static final int ERROR_NETWORK = -7;
    protected static final int ERROR_REQUEST = -8;
    public static final int ERROR_NO_NETWORK = 50501;
    public static final int ERROR_SSL = 50502;


    /**
     * Builds the suffix appended to error messages: a space and the HTTP status, e.g. " 404", or "
     * --" when there is no response.
     */
    protected String getHeadInfoForCDN(Response response) {
        if(null == response) {
            return  " --";
        } else {
            return  " "+String.valueOf(response.code());
        }
    }

    /**
     * Returns false after telling the listener, on the calling thread, when there is no network or
     * too little space; the store directory is created if missing.
     */
    public boolean checkDownloadEnvironment() {
        //has network
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if (mListener != null) {
                mListener.onDownloadError(ERROR_NO_NETWORK, mContext.getString(R.string.ty_network_error));
            }
            return false;
        }

        //check store path
        File storePath = new File(mFilePath);

        if (!storePath.exists()) {
            storePath.mkdirs();
        }

        StatFs statfs = null;
        try {
            statfs = new StatFs(storePath.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If StatFs threw above, totalSpace stays 0 and the check below reports not enough space.
        long totalSpace = 0;
        if (null != statfs) {
            // Available bytes are free blocks times block size, e.g. 1000 × 4096 = 4,096,000. The
            // older branch casts to long before multiplying so the int product cannot overflow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalSpace = statfs.getAvailableBlocksLong() * statfs.getBlockSizeLong();
            } else {
                totalSpace = statfs.getAvailableBlocks() * (long) statfs.getBlockSize();
            }
        }
        TYLogUtil.d("totalSpace", String.valueOf(totalSpace));
        TYLogUtil.d("totalSpace", String.valueOf(mFileSize));
        // With mFileSize 0, as TYFileDownloader.start passes, 2,097,152 free bytes are enough; a
        // 10 MB expected file needs 12 MB.
        if (totalSpace < (mFileSize + FOR_ENOUGH_SAPCE)) {
            if (mListener != null) {
                mListener.onDownloadError(Downloader.OnDownloaderListener.ERROR_NOT_ENOUGH_SPACE, mContext.getString(R.string.local_space_no_enough));
            }
            return false;
        }
        return true;
    }

    protected abstract void startDownload();

    /**
     * Returns the platform's default X509 trust manager.
     */
    protected X509TrustManager systemDefaultTrustManager() {
        // A null KeyStore loads the platform's default trusted certificates. Anything other than
        // exactly one X509TrustManager throws IllegalStateException, and a
        // GeneralSecurityException becomes AssertionError.
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            TYLogUtil.e(TAG, "The system has no X509TrustManager");
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
    }

    /**
     * Builds a TLS SSLContext that uses only the given trust manager, with default key managers
     * and randomness, and returns its socket factory; failures become AssertionError.
     */
    protected SSLSocketFactory systemDefaultSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            TYLogUtil.e(TAG, "The system has no SSLSocketFactory");
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
    }

    /**
     * Appends the stream to the file from its current end, so bytes already in the file are kept
     * and count toward progress and the final size check. Returns DOWNLOAD_SUCCESS, ERROR_IO for
     * null arguments or write failures, or ERROR_NETWORK for read failures, cancellation or a size
     * mismatch.
     */
    protected int copy(InputStream input, RandomAccessFile out) {
        if (input == null || out == null) {
            return ERROR_IO;
        }

        byte[] buffer = new byte[BUFFER_SIZE];

        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        FileChannel fc = null;
        // read need interrupt check
        try {
            try {
                fc = out.getChannel();
                // Moving the channel to the file's length makes writes append instead of
                // overwriting from byte 0.
                fc.position(out.length());
            } catch (IOException e) {
                e.printStackTrace();
                return ERROR_IO;
            }
            int len = -1;
            //breaking point transmission not support readLine()
            while (!mInterrupt) {
                try {
                    len = in.read(buffer, 0, BUFFER_SIZE);
                } catch (IOException e) {
                    TYLogUtil.e("DownloadManager", "ERROR_NETWORK " + e.toString());
                    e.printStackTrace();
                    return ERROR_NETWORK;
                }
                if (len != -1) {
                    try {
                        ByteBuffer bf = ByteBuffer.wrap(buffer, 0, len);
                        fc.write(bf);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return ERROR_IO;
                    }
                    long downloadSize = 0;
                    try {
                        // The channel size, not a running count, is the downloaded total, so bytes
                        // appended earlier are included.
                        downloadSize = fc.size();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return ERROR_IO;
                    }
                    TYLogUtil.w("DefaultDownloader", downloadSize + ":" + mFileSize);
                    // Progress is a percentage of mFileSize, e.g. 512 KB of 2 MB gives 25. It is
                    // reported only when a listener is set and mFileSize is known and non-zero.
                    if (mListener != null && mFileSize > 0) {
                        mListener.onDownloadProgress((int) (downloadSize * 100 / mFileSize));
                    }
                } else {
                    // Leaving the loop through the flag keeps len at -1, which the check below
                    // treats as having reached the end.
                    mInterrupt = true;
                }
            }

            try {
                System.out.println("mFileSize ="+mFileSize+" out.length()="+out.length());
                // A file length that differs from the expected size, such as after a cancel or a
                // short stream, is reported as a network error. When the size is unknown, a stream
                // stopped before its end is reported as a network error.
                if (mFileSize >= 0 ? mFileSize != out.length() : len != -1) {
                    TYLogUtil.d(TAG, "mFileSize: " + mFileSize);
                    return ERROR_NETWORK;
                } else {
                    TYLogUtil.d(TAG, "mFileSize: success " + mFileSize);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return ERROR_NETWORK;
            }
        } finally {
            try {
                // Closes the file, both stream wrappers and the channel on every path past the
                // argument check, so callers must not reuse out or input afterward.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (null != fc) {
                    fc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return DOWNLOAD_SUCCESS;
    }

    /**
     * Returns a new map on each call, holding only the User-Agent header.
     */
    public static Map<String, String> getRequestHeaders() {
        Map<String, String> requestHeaders = new HashMap<String, String>(1);
        requestHeaders.put("User-Agent", USER_AGENT);
        return requestHeaders;
    }
}
