/*
 * Fresco postprocessor that rotates a displayed image by a given orientation in degrees. process
 * allocates a destination the size of the decoded bitmap. For a positive orientation, it re-reads
 * the original from the content URI twice: once for its bounds, and once scaled down to roughly
 * the incoming size. It then rotates that decode with a Matrix and swaps it in as the result.
 * Other orientations, or a failed decode, copy the incoming bitmap unchanged. The cache key is
 * derived from the URI so Fresco can reuse the processed result.
 */
package com.tuya.smart.gallery.imageprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;
import com.tuya.smart.api.MicroContext;

import java.io.BufferedInputStream;
import java.io.File;

public class ImageRotateProcessor implements Postprocessor {

    private final Uri mUri;
    /**
     * Rotation in degrees. Zero or any negative value means the incoming bitmap is copied without
     * rotation.
     */
    private final int mOrientation;
    private CacheKey mCacheKey;

    public ImageRotateProcessor(Uri uri, int orientation) {
        mUri = uri;
        mOrientation = orientation;
    }

    @Override
    public CloseableReference<Bitmap> process(
            Bitmap sourceBitmap,
            PlatformBitmapFactory bitmapFactory) {
        Bitmap.Config sourceBitmapConfig = sourceBitmap.getConfig();
        // Allocated up front with the source size and config, falling back to Fresco's default
        // config when the source has none, so every exit has a reference to return.
        CloseableReference<Bitmap> destBitmapRef =
                bitmapFactory.createBitmapInternal(
                        sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(),
                        (sourceBitmapConfig != null) ?
                                sourceBitmapConfig : BasePostprocessor.FALLBACK_BITMAP_CONFIGURATION);
        BufferedInputStream bis = null;
        try {
            if (mOrientation > 0) {
                // 1.取原图的尺寸
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decode: BitmapFactory fills outWidth and outHeight without
                // allocating pixels.
                options.inJustDecodeBounds = true;
                bis = new BufferedInputStream(MicroContext.getApplication().getContentResolver().openInputStream(mUri));
                Bitmap sourceImage = BitmapFactory.decodeStream(bis, null, options);
                if (sourceImage != null) {
                    sourceImage.recycle();
                }
                bis.close();
                int width = options.outWidth;
                int height = options.outHeight;
                // 2.将方向角度转换为旋转角度
                int angle = mOrientation;
                // Only 270 changes, to -90, which turns the image the same way. Any other value,
                // such as 45, is used as given.
                switch (angle){
                    case 90:
                        angle = 90;
                        break;
                    case 180:
                        angle = 180;
                        break;
                    case 270:
                        angle = -90;
                        break;
                }
                // 3. 用前一个级联的space的尺寸作为采样尺寸
                if (sourceBitmap != null) {
                    // Integer ratio of original size to incoming size. A 4000x3000 original and a
                    // 1000x750 bitmap give 4. A ratio of 0 or 1 decodes at full size, since
                    // BitmapFactory treats values below 1 as 1.
                    int sampleSize = Math.max(width / sourceBitmap.getWidth(), height / sourceBitmap.getHeight());
                    options.inSampleSize = sampleSize;
                    options.outWidth = sourceBitmap.getWidth();
                    options.outHeight = sourceBitmap.getHeight();
                }
                options.inJustDecodeBounds = false;

                // A second stream is opened because the first was consumed and closed by the
                // bounds decode.
                bis = new BufferedInputStream(MicroContext.getApplication().getContentResolver().openInputStream(mUri));
                Bitmap bitmapOld = BitmapFactory.decodeStream(bis, null, options);
                bis.close();
                if (bitmapOld == null) {
                    // When the original cannot be decoded, the incoming bitmap is copied instead,
                    // so a picture is still shown.
                    Bitmaps.copyBitmap(destBitmapRef.get(), sourceBitmap);
                    return CloseableReference.cloneOrNull(destBitmapRef);
                }
                Matrix matrix = new Matrix();
                matrix.setRotate(angle);
                // Rotating by 90 or -90 swaps width and height, so the result can differ from the
                // preallocated destination size.
                Bitmap ret = Bitmap.createBitmap(bitmapOld, 0, 0, bitmapOld.getWidth(),
                        bitmapOld.getHeight(), matrix, false);
                // The preallocated destination is released and replaced by a reference to the
                // rotated bitmap. The unrotated decode is then recycled, since nothing else uses
                // it.
                CloseableReference.closeSafely(destBitmapRef);
                destBitmapRef = bitmapFactory.createBitmap(ret);
                bitmapOld.recycle();
                return CloseableReference.cloneOrNull(destBitmapRef);
            } else {
                Bitmaps.copyBitmap(destBitmapRef.get(), sourceBitmap);
                return CloseableReference.cloneOrNull(destBitmapRef);
            }
        } catch (Exception e) {
            // On any exception, a clone of destBitmapRef as it stands at that moment is returned.
            return CloseableReference.cloneOrNull(destBitmapRef);
        } finally {
            // Each return hands out a clone, so closing this reference leaves the caller's clone
            // as the one keeping the bitmap alive.
            CloseableReference.closeSafely(destBitmapRef);
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public String getName() {
        return "ImageRotate";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Built lazily on first request and then reused. A null or empty URI yields a null key,
        // and processors for the same URI produce equal keys.
        if(mCacheKey == null && mUri!=null && !TextUtils.isEmpty(mUri.toString())){
            mCacheKey = new SimpleCacheKey(mUri.toString());
        }
        return mCacheKey;
    }

    /**
     * 读取照片exif信息中的方向值
     *
     * @param path 照片路径
     * @return 方向值
     */
    private int getImageOrientation(String path) {
        // 1 is returned for an empty path, a path not ending in jpg or jpeg, a missing file, or a
        // failed EXIF read, and it is also the default when the tag is absent.
        int degree = 1;

        if (TextUtils.isEmpty(path)) {
            return degree;
        }

        String ext = path.toLowerCase();

        if (!ext.endsWith("jpg") && !ext.endsWith("jpeg")) {
            return degree;
        }

        File file = new File(path);

        if (!file.exists()) {
            return degree;
        }

        try {
            ExifInterface exifInterface = new ExifInterface(path);

            degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

        } catch (Exception e) {
        }

        return degree;
    }
}
