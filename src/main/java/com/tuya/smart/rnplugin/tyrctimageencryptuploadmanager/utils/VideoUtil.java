/*
 * Fills missing metadata on a VideoBean from an already prepared MediaMetadataRetriever: duration,
 * a thumbnail frame and file size. Fields that already hold values are kept. An exception is
 * logged and stops the remaining steps.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean;

import java.io.File;

public class VideoUtil {
    private final static String TAG = "VideoUtil";

    public static void putNecessaryProperty(Context context, MediaMetadataRetriever mediaMetadataRetriever, VideoBean mVideoBean) {
        try {
            // 构建VideoBean的其他字段
            if (mVideoBean.getDuration() == 0) {
                //时长
                String picTime;
                picTime = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The retriever reports milliseconds, so "125000" becomes 125 seconds.
                long duration = Long.valueOf(picTime) / 1000;
                mVideoBean.setDuration((int) duration);
            }
            if (TextUtils.isEmpty(mVideoBean.getVideoThumb().getImageUri())) {
                //缩略图
                File file = new File(context.getExternalCacheDir() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
                // The frame at time 0 becomes the thumbnail. It is saved in the external cache
                // under a timestamped name, and the bitmap is recycled once it has been written.
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(0);
                ImageUtil.saveBitmapFile(bitmap, file.getAbsolutePath());
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                mVideoBean.getVideoThumb().setImageUri(Uri.fromFile(file).toString());
            }
            if (mVideoBean.getSize() == 0) {
                //视频大小
                String filePath = Uri.parse(mVideoBean.getVideoUri()).getPath();
                File mMediaFile = new File(filePath);
                long picSize = mMediaFile.length();
                mVideoBean.setSize((int) picSize);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }
}
