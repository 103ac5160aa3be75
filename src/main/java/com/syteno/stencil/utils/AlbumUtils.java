/*
 * Copies an image or video file into the shared MediaStore collection and reports where it landed.
 * notifyAlbum picks the image or video table from the MIME prefix and inserts a metadata-only row.
 * It streams the file's bytes into that row through copyFile and copyFileWithStream, may delete
 * the source, broadcasts a scan request and returns the row's DATA path. The single instance comes
 * from getInstance, and system access goes through the application context from MicroContext.
 */
package com.syteno.stencil.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Deprecated
public class AlbumUtils {
    private static final String TAG = "Stencil-AlbumUtils";
    private MediaScannerConnection mMediaScanner;

    private AlbumUtils() {
    }

    /**
     * Returns the shared instance; the holder class is only initialized on first call, so
     * construction is lazy and the JVM's class initialization runs it once even across threads.
     */
    public static AlbumUtils getInstance() {

        return InnerIOUtils.mInstance;
    }

    private static class InnerIOUtils {
        private static final AlbumUtils mInstance = new AlbumUtils();
    }

    /**
     * Returns the stored path on success and allPath unchanged otherwise. An empty path, a path
     * with no parent directory, a MIME type starting with neither image/ nor video/, a failed
     * insert or a failed copy all reach the final return. The source is deleted only after a
     * successful copy.
     */
    public String notifyAlbum(String allPath, String mimeType, boolean deleteOrignal) {
        if (TextUtils.isEmpty(allPath)) {
            return allPath;
        }

        File file = new File(allPath);
        if (TextUtils.isEmpty(file.getParent())) {
            return allPath;
        }

        Uri uri = null;
        if (mimeType.startsWith("image/")) {
            uri = insertImageFileIntoMediaStore(file, mimeType);
        } else if (mimeType.startsWith("video/")) {
            uri = insertVideoFileIntoMediaStore(file, mimeType);
        }

        if (uri != null) {
            if (copyFile(allPath, uri)) {
                L.d(TAG, "insert media into mediaStore success");

                if (deleteOrignal && file.delete()) {
                    L.d(TAG, "delete srcFile success");
                }

                notifyScanMedia(uri);
                // The returned value is the path MediaStore records for the new row, not the
                // source path.
                return getRealPathFromURI(uri);
            } else {
                L.d(TAG, "insert media into mediaStore fail");
            }
        }
        return allPath;
    }

    /**
     * Same as the three-argument form with deleteOrignal true, so the source is removed after a
     * successful copy.
     */
    public String notifyAlbum(String allPath, String mimeType) {
        return notifyAlbum(allPath, mimeType, true);
    }

    /**
     * From KitKat on, asks the media scanner to scan the Uri; older releases get
     * ACTION_MEDIA_MOUNTED with the Uri instead.
     */
    private void notifyScanMedia(Uri uri) {
        Intent intent;
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
        }
        MicroContext.getApplication().sendBroadcast(intent);
    }

    /**
     * On Q and later, looks in the image or video collection for a row whose display name matches
     * srcFile's name; the name is a LIKE pattern, so % and _ act as wildcards. Below Q it only
     * checks the file on disk, and a null srcFile gives false.
     */
    public boolean checkMediaFileExists(File srcFile, boolean isPhoto) {
        if (isAboveQ()) {
            boolean mediaFileExists = false;
            Uri uri = isPhoto ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = MicroContext.getApplication().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", new String[]{srcFile.getName()}, MediaStore.MediaColumns.DISPLAY_NAME + "  desc");
            if (cursor != null && cursor.moveToNext()) {
                mediaFileExists = true;
            }
            if (cursor != null) {
                cursor.close();
            }
            return mediaFileExists;
        } else {
            return srcFile != null && srcFile.exists();
        }
    }

    private boolean isAboveQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * loadInBackground runs the query synchronously on the calling thread; the result is the DATA
     * value of the first row, or null when no cursor comes back.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor =
                new CursorLoader(MicroContext.getApplication(),
                        contentUri, proj, null, null, null).loadInBackground();
        if (cursor == null) {
            return null;
        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
            return result;
        }
    }

    /**
     * Inserts an empty MediaStore row carrying only metadata; the bytes are written afterwards
     * through copyFile. DATE_MODIFIED gets File.lastModified() in seconds.
     */
    private Uri insertImageFileIntoMediaStore(File srcFile, String mimeType) {
        Context context = MicroContext.getApplication();
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, srcFile.getName());
        values.put(MediaStore.Images.Media.DESCRIPTION, srcFile.getName());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, srcFile.lastModified() / 1000);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        Uri insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return insertUri;
    }

    /**
     * Video counterpart of insertImageFileIntoMediaStore, writing the same metadata-only row into
     * the video collection.
     */
    private Uri insertVideoFileIntoMediaStore(File srcFile, String mimeType) {
        Context context = MicroContext.getApplication();
        ContentResolver contentResolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, srcFile.getName());
        values.put(MediaStore.Video.Media.DESCRIPTION, srcFile.getName());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, srcFile.lastModified() / 1000);
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);

        Uri insertUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return insertUri;
    }

    /**
     * Returns false for a null Uri, an output stream that can't be opened, a missing source file
     * or any exception; the finally block closes whichever streams were opened.
     */
    public boolean copyFile(String sourceFilePath, Uri insertUri) {
        if (insertUri == null) {
            return false;
        }

        Context context = MicroContext.getApplication();
        ContentResolver contentResolver = context.getContentResolver();
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            outputStream = contentResolver.openOutputStream(insertUri);
            if (outputStream == null) {
                return false;
            }

            File sourceFile = new File(sourceFilePath);
            if (!sourceFile.exists()) {
                return false;
            }

            inputStream = new FileInputStream(sourceFile);

            return copyFileWithStream(outputStream, inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private boolean copyFileWithStream(OutputStream outputStream, InputStream inputStream) {
        if (outputStream == null || inputStream == null) {
            return false;
        }

        try {
            // Copies in 1444-byte chunks, flushing after each write; a 3000-byte file takes reads
            // of 1444, 1444 and 112 bytes before read returns -1.
            byte byteBuffer[] = new byte[1444];
            int len = 0;
            while ((len = inputStream.read(byteBuffer)) != -1) {
                outputStream.write(byteBuffer, 0, len);
                outputStream.flush();
            }

            // True only when input reached end of stream; an IOException partway returns false
            // after closing both streams.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
