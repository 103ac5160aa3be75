/*
 * Records uploaded images and videos as history rows through the DBManager singleton, and supplies
 * helpers for thumbnails, file deletion, progress percentages and ids. Saving an image first
 * writes a rotated thumbnail into the app's external "Image" directory. It then inserts a row and
 * reads it back by timestamp to learn its id. deleteThumbImage rebuilds the same "thumb_" path to
 * remove that thumbnail. Paths are stored as file URI strings, and the id counter is static, so
 * every caller in the process shares it.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.p2p;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.ImageOldBean;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.ImageUtil;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.RealPathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class P2PUploadUtil {
    private static final int THUMB_IMAGE_WIDTH = 300;
    private static final int THUMB_IMAGE_HEIGHT = 300;

    /**
     * Backs getUniqueId. It starts at 1 and is atomic, so concurrent callers never receive the
     * same value; it starts over when the process restarts.
     */
    private static AtomicInteger UNIQUE_ID_GENERATOR = new AtomicInteger(1);

    /**
     * Resolves a content or file URI to a filesystem path through RealPathUtil.
     */
    protected static String getImagePath(ReactApplicationContext mContext, Uri uri) {
        return RealPathUtil.getRealPathFromURI(mContext, uri);
    }


    /**
     * Stores the video path and its thumbnail path as file URI strings, stamped with the current
     * time. Unlike saveImageFileInDb, it does not read back a row id.
     */
    public static void saveVideoFileInDb(VideoBean fileInfo, File videoPath, String devId) {
        DBManager.HistoryInfo info = new DBManager.HistoryInfo();
        info.type = "video";
        info.thumbPath = Uri.fromFile(new File(fileInfo.getVideoThumb().getVideoThumbUriToPath())).toString();
        info.timestamp = System.currentTimeMillis();
        info.path = Uri.fromFile(videoPath).toString();
        info.size = fileInfo.getSize();
        info.duration = fileInfo.getDuration();
        info.width = fileInfo.getVideoWidth();
        info.height = fileInfo.getVideoHeight();
        info.deviceId = devId;
        info.title = fileInfo.getName();
        DBManager.getInstance().insert(info);
    }

    /**
     * 保存缩略图并写入上传记录，返回记录 id，未查到时返回空串
     */
    public static String saveImageFileInDb(ReactApplicationContext mContext, ImageOldBean fileInfo, File imagePath, String devId) {
        DBManager.HistoryInfo info = new DBManager.HistoryInfo();
        info.type = "image";
        // An empty result means no thumbnail was written, and the row is then inserted without a
        // thumbPath.
        String thumbPath = saveThumbImage(mContext, imagePath);
        if (!TextUtils.isEmpty(thumbPath)) {
            info.thumbPath = Uri.fromFile(new File(thumbPath)).toString();
        }
        info.timestamp = System.currentTimeMillis();
        info.path = Uri.fromFile(imagePath).toString();
        info.size = fileInfo.fileSize;
        info.title = fileInfo.title;
        info.deviceId = devId;
        DBManager.getInstance().insert(info);
        // The database assigns the id, so the row is found again by the timestamp that was just
        // written into it.
        DBManager.HistoryInfo historyInfo = DBManager.getInstance().getUploadHistoryByTime(String.valueOf(info.timestamp));
        if (historyInfo != null) {
            return String.valueOf(historyInfo.id);
        }
        return "";
    }

    /**
     * Writes a rotation-corrected copy named "thumb_" plus the source file name. deleteThumbImage
     * depends on this exact naming, so change both together. Returns "" when the directory does
     * not exist.
     */
    private static String saveThumbImage(ReactApplicationContext mContext, File fileInfo) {

        File mImageCacheFile = mContext.getExternalFilesDir("Image");
        if (mImageCacheFile.exists()) {
            File mThumbImageFile = ImageUtil.rotaingDegreeImage(fileInfo.getPath(), mImageCacheFile.getAbsolutePath() + "/thumb_" + fileInfo.getName());
            return mThumbImageFile.getPath();
        }
        return "";
    }

    /**
     * 删除缩略图
     */
    public static boolean deleteThumbImage(ReactApplicationContext mContext, File fileInfo) {

        File mImageCacheFile = mContext.getExternalFilesDir("Image");
        if (mImageCacheFile.exists()) {
            String thumbPath = mImageCacheFile.getAbsolutePath() + "/thumb_" + fileInfo.getName();
            File mImageCacheDir = new File(thumbPath);
            // Only regular files are deleted; if a directory sits at this path, the method returns
            // false.
            if (mImageCacheDir.isFile() && mImageCacheDir.exists()) {
                return mImageCacheDir.delete();
            }
        }
        return false;
    }


    /**
     * 删除图片或视频文件
     */
    public static boolean deleteFile(String path) {
        // Returns false for an empty path, a missing file or a directory; otherwise it returns the
        // result of File.delete.
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.isFile() && f.exists()) {
                return f.delete();
            }
        }
        return false;
    }


    /**
     * 保存文件
     */
    private static void saveFile(Bitmap bm, String filePath) {
        FileOutputStream fos = null;
        try {
            String mFilePath = filePath;
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            if (!filePath.toLowerCase().endsWith(".png")
                    && !filePath.toLowerCase().endsWith(".jpg")
                    && !filePath.toLowerCase().endsWith(".jpeg")) {
                mFilePath = filePath + ".jpg";
            } else if (filePath.toLowerCase().endsWith(".png")) {
                format = Bitmap.CompressFormat.PNG;
            }
            File f = new File(mFilePath);
            fos = new FileOutputStream(f);
            bm.compress(format, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * 判断两条记录是否为同一天且标题相同
     */
    public static boolean isSameDayAndTitle(DBManager.HistoryInfo info, DBManager.HistoryInfo historyInfo) {
        //是否同一天
        Calendar cal = Calendar.getInstance();
        // Both timestamps are read in the default time zone, so "same day" follows the device's
        // local calendar.
        cal.setTimeInMillis(info.timestamp);
        int userYear = cal.get(Calendar.YEAR); //获取Calendar对象中的年
        int userMonth = cal.get(Calendar.MONTH);//获取Calendar对象中的月
        int userDay = cal.get(Calendar.DATE);

        cal.setTimeInMillis(historyInfo.timestamp);
        int year = cal.get(Calendar.YEAR); //获取Calendar对象中的年
        int month = cal.get(Calendar.MONTH);//获取Calendar对象中的月
        int day = cal.get(Calendar.DATE);

        // TextUtils.equals treats two null titles as equal.
        return userYear == year && userMonth == month && userDay == day && TextUtils.equals(info.title, historyInfo.title);

    }

    public static int getProgress(int bytesWrite, int contentLength) {
        // Locale.US fixes '.' as the decimal separator, so Double.parseDouble can read the
        // formatted text back.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The ratio is rounded to two decimals before it is scaled. For example, 1 of 4 bytes
        // gives 0.25, which is formatted as ".25" and returned as 25.
        double d = bytesWrite / (1.0F * contentLength);
        double result = Double.parseDouble(df.format(d));
        return (int) (result * 100);
    }

    public static long generateId() {
        // Masking with Long.MAX_VALUE clears the sign bit, so the result is never negative.
        return UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
    }

    public static int getUniqueId() {
        return UNIQUE_ID_GENERATOR.getAndIncrement();
    }
}
