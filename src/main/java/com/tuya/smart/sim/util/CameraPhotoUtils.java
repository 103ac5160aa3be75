/*
 * Launches the system camera for one photo or a short video and sends the output to a fixed temp
 * file in a cache subfolder. openCamera deletes any earlier temp file, makes sure the folder
 * exists, attaches an output URI from getCaptureImageOutputUri and starts the capture for result.
 * The captured file is then found through getPicFilename with the same isVideo flag, because both
 * methods build the path from getPicPath.
 */
package com.tuya.smart.sim.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.utils.FileUtil;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;

public class CameraPhotoUtils {

    public static final String TAG = "CameraPhotoUtils";

    /**
     * These request codes go to startActivityForResult, and the result handler tells a photo (34)
     * from a video (35) by them.
     */
    public static final int PHOTO_REQUEST = 34;
    public static final int VIDEO_REQUEST = 35;
    public static final String TEMP_PHOTO_FILE_NAME = "img.jpeg";
    public static final String TEMP_VIDEO_FILE_NAME = "temp.mp4";

    public static void openCamera(Fragment fragment, boolean isVideo) {
        if (fragment == null || fragment.requireContext() == null) {
            return;
        }
        L.d(TAG, "openCamera.");
        Context context = fragment.requireContext();

        Intent cameraIntent = new Intent();
        if (isVideo) {
            // The duration limit is in seconds, and quality 1 asks for high quality in the
            // MediaStore convention.
            cameraIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            // 设置视频录制的最长时间
            cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            // 指定视频画质
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        } else {
            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android 7 and later the output is a content URI, so the camera app needs a URI
            // grant to access it.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        File temp = new File(getPicFilename(context, isVideo));
        // Deleting first means a cancelled capture leaves no earlier file at this path to be read
        // as new.
        if (temp.exists()) {
            FileUtil.deleteFileSafely(temp);
        }
        mkPicDirs(context);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri(context, temp));

        //judge in which component the camera can run
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            L.d(TAG, "start to call camera.");
            fragment.startActivityForResult(cameraIntent, isVideo ? VIDEO_REQUEST : PHOTO_REQUEST);
        } else {
            // No activity starts here and no result callback follows, so the caller learns nothing
            // apart from this log line.
            L.d(TAG, "failed to call system camera.");
        }
    }

    private static boolean mkPicDirs(Context context) {
        File tempPath = new File(getPicPath(context));
        boolean ifExist = true;
        if (!tempPath.exists()) {
            ifExist = tempPath.mkdirs();
        }
        return ifExist;
    }

    private static String getPicPath(Context context) {
        // Android 7 and later use the deletable cache directory, while older versions use the
        // external cache directory. Both end with the head-pic subfolder and a separator, so a
        // file name can be appended directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return StorageUtil.getTuyaDeletableCacheDirectory() +
                    TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
        } else {
            return StorageUtil.getExternalCacheDirectory(context, "") +
                    TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
        }
    }

    public static String getPicFilename(Context context, boolean videoType) {
        // For example, videoType true gives <picPath>temp.mp4 and false gives <picPath>img.jpeg.
        return getPicPath(context) + (videoType ? TEMP_VIDEO_FILE_NAME : TEMP_PHOTO_FILE_NAME);
    }

    public static Uri getCaptureImageOutputUri(Context context, File fileSave) {
        Uri outputFileUri = Uri.fromFile(fileSave);

        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            // The authority is the package name plus ".fileprovider". getUriForFile throws
            // IllegalArgumentException if no provider with that authority covers this file's
            // folder.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //When SDK is greater than 24,you should use FileProvider.getUriForFile(Context context, String authy, File out)
                //to instead of Uri.fromFile(File file)
                outputFileUri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider", fileSave);
            }
        }
        return outputFileUri;
    }
}
