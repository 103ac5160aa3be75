/*
 * Holds two static helpers: one checks whether the device has a connected active network, the
 * other deletes a file and reports the outcome as a boolean.
 */
package com.tuya.tyutils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service or no active network gives false, and so does a network that is still
        // connecting.
        return info != null && info.isConnected();
    }

    /**
     * Deletes the file if it exists; false when it could not be deleted.
     */
    public static boolean deleteFileSafely(File file) {
        // A null or already missing file counts as done and returns true; only a failed delete
        // returns false.
        return file == null || !file.exists() || file.delete();
    }
}
