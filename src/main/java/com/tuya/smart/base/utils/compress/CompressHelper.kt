/*
 * Holds the image helpers that Compressor calls on a single cached file, which is read and then
 * overwritten in place. computeSize picks a decode sample size from the image bounds and aspect
 * ratio, and sampleCompress decodes the file with it. determineImageRotation applies the EXIF
 * orientation. saveBitmap and qualityCompress write the file back as JPEG at a given quality. A
 * caller has to finish decoding and reading EXIF from a file before saving over it.
 */
package com.tuya.smart.base.utils.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.tuya.tyutils.logger.TYLogUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

const val TAG = "Basic-Utils-Compressor"

internal fun qualityCompress(tempPicPath: String,quality : Int){
    val tempPicFile = File(tempPicPath)
    // If the file cannot be decoded, it is left untouched.
    val tempBitmap = BitmapFactory.decodeFile(tempPicPath) ?: return
    saveBitmap(tempPicFile, tempBitmap, quality)
}

internal fun saveBitmap(tempPicFile: File, tempBitmap: Bitmap, quality : Int = 100){
    TYLogUtil.e(TAG,"$quality")
    // The old file is removed, the JPEG is encoded into memory, and then the whole buffer is
    // written to the same path.
    tempPicFile.delete()
    ByteArrayOutputStream().use {
        tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
        FileOutputStream(tempPicFile).use { fileOut ->
            it.writeTo(fileOut)
        }
    }
}

fun sampleCompress(tempPicFile: File): Bitmap? {
    // computeSize opens the file separately to read its bounds, so this stream is used only for
    // the actual decode.
    return FileInputStream(tempPicFile).use { stream ->
        val options = BitmapFactory.Options()
        //设置图片采样率
        options.inSampleSize = computeSize(tempPicFile)
        TYLogUtil.e(TAG,"inSampleSize : ${options.inSampleSize}")
        BitmapFactory.decodeStream(stream, null, options)
    }
}

fun computeSize(tempPicFile: File): Int {
    var (srcWidth, srcHeight) = FileInputStream(tempPicFile).use {
        // With inJustDecodeBounds set, only the dimensions are read and no pixel memory is
        // allocated.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            inSampleSize = 1
        }
        BitmapFactory.decodeStream(it, null, options)
        Pair(options.outWidth, options.outHeight)
    }

    TYLogUtil.e(TAG,"width : ${srcWidth}")
    TYLogUtil.e(TAG,"height : ${srcHeight}")
    // Odd dimensions are rounded up to even values before the ratio is taken.
    srcWidth = if (srcWidth % 2 == 1) srcWidth + 1 else srcWidth
    srcHeight = if (srcHeight % 2 == 1) srcHeight + 1 else srcHeight
    val longSide = max(srcWidth, srcHeight)
    val shortSide = min(srcWidth, srcHeight)
    // scale is the short side divided by the long side, so it lies in (0, 1].
    val scale = shortSide.toFloat() / longSide
    // Images closer to square than 9:16 use size bands. For example, 3000x4000 has a ratio of 0.75
    // and a long side under 4990, which gives a sample size of 2.
    return if (scale <= 1 && scale > 0.5625) {
        when {
            longSide < 1664 -> 1
            longSide < 4990 -> 2
            longSide in 4991..10239 -> 4
            else -> if (longSide / 1280 == 0) 1 else longSide / 1280
        }
    } else if (scale <= 0.5625 && scale > 0.5) {
        // At 9:16, 1080x1920 lands here, and 1920/1280 gives a sample size of 1.
        if (longSide / 1280 == 0) 1 else longSide / 1280
    } else {
        // This equals ceil(shortSide/1280). For example, 3000x12000 gives ceil(12000/5120), which
        // is 3.
        ceil(longSide / (1280.0 / scale)).toInt()
    }
}

fun deleteFile(filePath: String): Boolean {
    val file = File(filePath)
    // Returns false both when the file is missing and when the delete fails.
    return if (file.exists()) file.delete() else false
}

fun loadBitmap(picPath : String) : Bitmap{
    return BitmapFactory.decodeFile(picPath)
}

@Throws(IOException::class)
fun determineImageRotation(tempPicPath: String, bitmap: Bitmap): Bitmap {
    val exif = ExifInterface(tempPicPath)
    // A missing tag yields ORIENTATION_UNDEFINED, so the matrix stays identity and no rotation is
    // applied.
    val orientation: Int = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
    TYLogUtil.e(TAG,"orientation : $orientation")
    val matrix = Matrix()
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> {
            matrix.postRotate(90f)
        }
        ExifInterface.ORIENTATION_ROTATE_180 -> {
            matrix.postRotate(180f)
        }
        ExifInterface.ORIENTATION_ROTATE_270 -> {
            matrix.postRotate(270f)
        }
    }
    return Bitmap.createBitmap(
        bitmap, 0, 0, bitmap.width, bitmap.height, matrix,
        true
    )
}
