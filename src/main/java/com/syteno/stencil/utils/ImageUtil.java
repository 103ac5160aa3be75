/*
 * Compresses bitmaps to JPEG under a size cap and copies image or video files into MediaStore. The
 * copy inserts a metadata-only row into the image or video collection, has FileUtil write the
 * bytes, may delete the source, broadcasts a scan request and returns the path FileUtil reads back
 * for the row. The application context comes from TYAppConfig.
 */
package com.syteno.stencil.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tuya.smart.utils.FileUtil;
import com.tuya.tyutils.config.TYAppConfig;
import com.tuya.tyutils.logger.TYLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtil {

    private static final String TAG = "BaseUtils-ImageUtil";

    /**
     * 压缩到指定大小
     *
     * @param image
     * @param size
     * @return
     */
    public static byte[] compressImageOnByteArray(Bitmap image, int size) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Re-encodes at quality 100, 90, ... 0 until the result is at most size KB, counted by
        // integer division, so 205,000 bytes counts as 200 KB. After the quality-0 attempt the
        // loop ends and returns that output even if it is still larger.
        int options = 100;
        while (baos.toByteArray().length / 1024 > size && options >= 0) {//循环判断如果压缩后图片是否大于size,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

    /**
     * Returns the stored path on success and allPath otherwise. An empty path, a path with no
     * parent, a MIME type that is neither image/ nor video/, a failed insert or a failed copy all
     * return it unchanged. The source is deleted only after a successful copy and only when
     * deleteOriginal is true.
     */
    public static String copyImageOrVideoFileIntoMediaStore(final String allPath, final String mimeType, boolean deleteOriginal) {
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
            if (FileUtil.copyFile(allPath, uri)) {
                TYLogUtil.d(TAG, "insert media into mediaStore success");

                if (deleteOriginal && file.delete()) {
                    TYLogUtil.d(TAG, "delete srcFile success");
                }

                notifyScanMedia(uri);
                return FileUtil.getRealPathFromURI(uri);
            } else {
                TYLogUtil.d(TAG, "insert media into mediaStore fail");
            }
        }
        return allPath;
    }

    /**
     * An instance method, unlike the static three-argument form, and always asks for the source to
     * be deleted.
     */
    public String copyImageOrVideoFileIntoMediaStore(final String allPath, final String mimeType) {
        return copyImageOrVideoFileIntoMediaStore(allPath, mimeType, true);
    }

    /**
     * KitKat and later send ACTION_MEDIA_SCANNER_SCAN_FILE for the Uri; older releases send
     * ACTION_MEDIA_MOUNTED.
     */
    private static void notifyScanMedia(Uri uri) {
        Intent intent;
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
        }
        TYAppConfig.getApplication().sendBroadcast(intent);
    }

    /**
     * Inserts a row holding only name, description, MIME type and modification time in seconds
     * (1,700,000 ms becomes 1,700); the bytes are written afterwards.
     */
    private static Uri insertImageFileIntoMediaStore(File srcFile, String mimeType) {
        Context context = TYAppConfig.getApplication();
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
     * Same as the image insert, against the video collection.
     */
    private static Uri insertVideoFileIntoMediaStore(File srcFile, String mimeType) {
        Context context = TYAppConfig.getApplication();
        ContentResolver contentResolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, srcFile.getName());
        values.put(MediaStore.Video.Media.DESCRIPTION, srcFile.getName());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, srcFile.lastModified() / 1000);
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);

        Uri insertUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return insertUri;
    }
}
