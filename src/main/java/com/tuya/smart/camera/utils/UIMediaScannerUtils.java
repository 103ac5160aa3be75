/*
 * Publishes a captured photo or video to the device gallery and reports where it ended up. On API
 * 30 and later, notifyAlbum builds a DCIM relative path from the part of the source path that
 * starts at a Camera folder. It then inserts a MediaStore row, copies the bytes through the
 * returned Uri, deletes the source and returns the row's file path. On earlier releases it leaves
 * the file in place, has MediaScannerConnection index it in the background and returns the source
 * path. checkMediaFileExists follows the same version split.
 */
package com.tuya.smart.camera.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.tuya.smart.android.common.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UIMediaScannerUtils {

    private static final String TAG = "MediaScannerUtils";
    private final Context context;
    private MediaScannerConnection mMediaScanner;

    public UIMediaScannerUtils(Context context) {
        this.context = context;
    }

    /**
     * 将 拍摄的照片 同步到 相册，
     * 兼容 android11之前的所有版本机型，
     * 兼容 android11的机型
     * @return 返回分享媒体文件的 路径
     */
    public String notifyAlbum(final String srcPath, final String mimeType) {
        // Null or empty input is handed back as given.
        if (TextUtils.isEmpty(srcPath)) {
            return srcPath;
        }
        if(whetherToSaveInDCIM()){
            // 适配 android 11 及它之上的版本
            File srcFile = new File(srcPath);
            if (TextUtils.isEmpty(srcFile.getParent())) {
                return srcPath;
            }
            // get relativePath in dcim
            String relativePath = "";
            try {
                // The parent is a prefix of the path, so the index of Camera found in the full
                // path also holds in it. For /storage/emulated/0/Camera/dev/a.jpg the parent
                // becomes Camera/dev and the result DCIM/Camera/dev. With no Camera folder,
                // indexOf gives -1, substring throws and the source path comes back unchanged.
                relativePath = Environment.DIRECTORY_DCIM + "/" +
                        srcFile.getParent().substring(srcPath.indexOf("Camera"));
            } catch (Exception e) {
                e.printStackTrace();
                return srcPath;
            }

            Uri insertMediaUri = null;
            // Types other than image/ or video/ get no row, so the method falls through and
            // returns the source path with the file left in place.
            if (mimeType.startsWith("image/")) {
                insertMediaUri = insertImageFileIntoMediaStore(srcFile, mimeType, relativePath);
            } else if (mimeType.startsWith("video/")) {
                insertMediaUri = insertVideoFileIntoMediaStore(srcFile, mimeType, relativePath);
            }
            // If insertion or copying fails, the source file is kept and its path is returned.
            if (insertMediaUri != null) {
                if (copyFile(srcPath, insertMediaUri)) {
                    L.d(TAG,"insert media into mediaStore success");
                    // The source is deleted only after a full copy, and a failed delete does not
                    // change the result.
                    if (srcFile.delete()) {
                        L.d(TAG,"delete srcFile success");
                    }
                    // The returned path comes from the row's DATA column and is empty if that
                    // lookup fails, even after a successful copy.
                    return getRealPathFromURI(insertMediaUri);
                } else {
                    L.d(TAG,"insert media into mediaStore fail");
                }
            }
        }else{
            // The client reads the mMediaScanner field, so it scans and disconnects through
            // whatever connection that field holds when each callback runs.
            MediaScannerConnection.MediaScannerConnectionClient mMediaScannerConnectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    if (mMediaScanner != null) {
                        mMediaScanner.scanFile(srcPath, mimeType);
                    }
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if (mMediaScanner != null) {
                        mMediaScanner.disconnect();
                    }
                }
            };

            mMediaScanner = new MediaScannerConnection(context,
                    mMediaScannerConnectionClient);
            ExecutorService mThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 0,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(1024),
                    new ThreadPoolExecutor.AbortPolicy());
            // connect runs on a one-thread executor that shutdown ends after the task, and this
            // branch returns the source path before any scan finishes.
            mThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mMediaScanner.connect();
                }
            });
            mThreadPoolExecutor.shutdown();
        }

        return srcPath;
    }

    /**
     * 是否可以将 拍摄的内容 存储至 DCIM 文件夹
     * android 11中可以向DCIM文件夹中存储图片，
     * android 11之前可以向公共文件夹中存储图片
     */
    public static boolean whetherToSaveInDCIM() {
        // True from API 30; insertion also needs API 29 for RELATIVE_PATH, which this threshold
        // already covers.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }


    /**
     * 检测 MediaStore 中是否存在该文件
     *
     * @return true 存在
     */
    public boolean checkMediaFileExists(File srcFile, boolean isPhoto) {
        if (UIMediaScannerUtils.whetherToSaveInDCIM()) {
            Uri externalContentUri = null;
            if (isPhoto) {
                externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                externalContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            // Matches by display name only. The Images column constant is the shared MediaColumns
            // name, so the query also works on the video table. Any matching row gives true, and
            // the cursor is closed either way.
            Cursor cursor = context.getContentResolver().query(externalContentUri,
                    new String[]{MediaStore.Images.Media.DISPLAY_NAME},
                    MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?",
                    new String[]{srcFile.getName()},
                    MediaStore.Images.Media.DISPLAY_NAME + "  desc");
            boolean result = false;
            if (cursor != null && cursor.moveToNext()) {
                result = true;
            }
            if (cursor != null) {
                cursor.close();
            }
            return result;
        }else{
            // Before API 30 only the file on disk counts, and a null file gives false.
            return srcFile != null && srcFile.exists();

        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // loadInBackground runs the query on the calling thread. Any failure, including a null
            // cursor or a missing DATA column, yields an empty string.
            CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
            Cursor cursor = loader.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String result = cursor.getString(column_index);
            cursor.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 适配 android 11 时
     * 需要在 MediaStore 中插入一条图片数据，并返回Uri
     */
    private Uri insertImageFileIntoMediaStore(File srcFile, String mimeType, String relativePath) {
        // The Q check keeps RELATIVE_PATH, which needs API 29, off older releases. An empty
        // relative path also yields null, and either null makes notifyAlbum keep the source file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        if (TextUtils.isEmpty(relativePath)) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();

        // 文件名
        values.put(MediaStore.Images.Media.DISPLAY_NAME, srcFile.getName());
        values.put(MediaStore.Images.Media.DESCRIPTION, srcFile.getName());
        // MediaStore keeps modification time in seconds, so a lastModified of 1,500,500 ms becomes
        // 1500.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, srcFile.lastModified() / 1000);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);

        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
    }

    /**
     * 适配 android 11 时
     * 需要在 MediaStore 中插入一条视频数据，并返回Uri
     */
    private Uri insertVideoFileIntoMediaStore(File srcFile, String mimeType, String relativePath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        if (TextUtils.isEmpty(relativePath)) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();

        // 文件名
        values.put(MediaStore.Video.Media.DISPLAY_NAME, srcFile.getName());
        values.put(MediaStore.Video.Media.DESCRIPTION, srcFile.getName());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, srcFile.lastModified() / 1000);
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);

        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
    }
    /**
     * 将 源文件内容 复制 uri指定的文件中
     */
    public boolean copyFile(String sourceFilePath, Uri insertUri) {
        // Returns true only after every byte is written. A null Uri, an unopenable stream, a
        // missing source or any exception gives false.
        if (insertUri == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();

        OutputStream os =null;
        InputStream isStream = null;
        try {
            os = resolver.openOutputStream(insertUri);
            if (os != null) {
                File srcFile = new File(sourceFilePath);
                if (srcFile.exists()) {
                    isStream = new FileInputStream(srcFile);
                    return copyFileWithStream(os, isStream);
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(isStream!=null){
                    isStream.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    private boolean copyFileWithStream(OutputStream os, InputStream in) {
        if (os == null || in == null) {
            return false;
        }
        try {
            // Copies in 1444-byte chunks, flushing after each write, and closes both streams
            // whether or not the copy succeeds.
            byte[] buffer = new byte[1444];
            int length;
            while ((length = in.read(buffer)) != -1) {
                os.write(buffer, 0, length);
                os.flush();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                os.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
