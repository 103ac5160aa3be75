/*
 * Copies a local image or video file into the shared media store and reports its new path.
 * saveToAlbum drives the flow: it inserts a media store row chosen by MIME type, streams the file
 * bytes into that row's URI, optionally deletes the source, broadcasts a scan request, then
 * queries the row's data column for the stored path. Any failure leaves the caller with the
 * original path.
 */
package com.tuya.smart.album.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AlbumUtils {

    private static final String TAG = "AlbumUtils";

    private AlbumUtils() {

    }

    /**
     * Returns the stored file path on success, or filePath unchanged when the path is empty, has
     * no parent, the MIME type is neither image nor video, insertion yields no URI, or copying
     * fails.
     */
    public static String saveToAlbum(Context ctx, String filePath, String mimeType, boolean delSource) {
        if (TextUtils.isEmpty(filePath)) return filePath;

        File sourceFile = new File(filePath);
        // A bare name such as "a.jpg" has no parent directory, so it is returned without touching
        // the media store.
        if (TextUtils.isEmpty(sourceFile.getParent())) return filePath;

        Uri uri = null;
        if (mimeType.startsWith("image/")) {
            uri = insertImageFileIntoMediaStore(ctx, sourceFile, mimeType);

        } else if (mimeType.startsWith("video/")) {
            uri = insertVideoFileIntoMediaStore(ctx, sourceFile, mimeType);
        }

        if (uri != null) {
            if (copyFile(ctx, filePath, uri)) {
                Log.d(TAG, "Save the file to the system album success");
                // The source is deleted only after the copy succeeded, so a failed save never
                // loses the original.
                if (delSource) {
                    if (sourceFile.delete()) {
                        Log.d(TAG, "delete source file success");
                    }
                }
                notifyScanMedia(ctx, uri);
                // The result may be null when the query returns no cursor.
                return getRealPathFromURI(ctx, uri);
            }
            Log.d(TAG, "Save the file to the system album fail");

        }
        return filePath;
    }

    private static void notifyScanMedia(Context ctx, Uri fileUri) {
        Intent intent;
        // From API 19 a single-file scan broadcast is used; older releases fall back to the
        // media-mounted broadcast.
        if (19 <= Build.VERSION.SDK_INT) {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, fileUri);
        }
        ctx.sendBroadcast(intent);
    }

    private static String getRealPathFromURI(Context ctx, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(ctx, contentUri, proj, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread.
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return null;
        } else {
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String result = cursor.getString(column_index);
            cursor.close();
            return result;
        }
    }

    private static Uri insertImageFileIntoMediaStore(Context ctx, File sourceFile, String mimeType) {
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, sourceFile.getName());
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, sourceFile.getName());
        // File.lastModified is in milliseconds while this column holds seconds, so 5,250 ms
        // becomes 5.
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, sourceFile.lastModified() / 1000);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

    }

    private static Uri insertVideoFileIntoMediaStore(Context ctx, File sourceFile, String mimeType) {
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, sourceFile.getName());
        contentValues.put(MediaStore.Video.Media.DESCRIPTION, sourceFile.getName());
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, sourceFile.lastModified() / 1000);
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Returns true only when the output stream opens, the source exists and every byte is written;
     * any exception is printed and yields false.
     */
    private static boolean copyFile(Context ctx, String filePath, Uri uri) {
        if (uri == null) return false;

        ContentResolver resolver = ctx.getContentResolver();
        InputStream input = null;
        OutputStream out = null;
        try {
            out = resolver.openOutputStream(uri);
            if (out == null) return false;

            File file = new File(filePath);
            if (!file.exists()) return false;

            input = new FileInputStream(file);
            return copyFileWithStream(out, input);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This block runs on every exit, including the early returns; when copyFileWithStream
            // was reached it has already closed both streams.
            try {
                if (input != null) {
                    input.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean copyFileWithStream(OutputStream os, InputStream is) {
        if (os == null || is == null) {
            return false;
        }
        try {
            // Bytes move in chunks of at most 1,444; a 3,000-byte file might be written as 1,444,
            // 1,444 and 112 bytes before read returns -1.
            byte[] data = new byte[1444];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
                os.flush();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


}
