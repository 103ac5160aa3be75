/*
 * Maps a picture's address to a file path.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file behind a picture's address: a file address as it is, a media address through the
 * media store.
 */
public class RealPathUtil {

    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Asks the media store for the DATA column of the uri.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read. The result stays null when there is no cursor, no
                // row or an empty column.
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
