/*
 * Builder gathers a source stream (from a content Uri or a file path), a cache folder, a byte
 * limit and a JPEG quality. compress copies the source into a jpg in the cache folder named by the
 * current time. Only if that copy is larger than the limit does it shrink the file in place.
 * Shrinking decodes with sampling, rotates by EXIF, and re-saves at the builder quality. It then
 * lowers the quality in steps until the file fits or the floor is reached. The result is the file
 * path, or null if no file was written.
 */
package com.tuya.smart.base.utils.compress

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * The builder's values are copied once in init, so changing the Builder afterwards does not affect
 * this instance.
 */
class Compressor(val builder : Builder) {

    private var originalInputStream: InputStream? = null// build Bitmap数据源
    private var cachePath : String = ""     // 缓存压缩后的图像文件夹路径
    private var maxSize : Long = 0    // 压缩后期望图像达到的最大大小,单位:Byte，default 600k

    init {
        cachePath = builder.cachePath
        maxSize = builder.maxSize
        originalInputStream = builder.originalInputStream
    }

    fun compress() : String?{
        File(cachePath).mkdirs()       // 创建缓存文件夹
        // Two calls within the same millisecond into the same folder would share this path.
        val tempPicPath = "${cachePath}${File.separator}${System.currentTimeMillis()}.jpg"   // 压缩后的图像文件路径

        // 源图片大于期望值则进行压缩，否则不做处理
        copy2cache(tempPicPath)
        // A copy at or under the limit is returned as is, without rotation or re-encoding.
        if (checkNeedCompress(tempPicPath)) {
            realCompress(tempPicPath)
        }
        // Null occurs when no file was written, for example when no source stream was loaded.
        return if (File(tempPicPath).exists()) tempPicPath else null
    }

    private fun realCompress(tempPicPath : String){
        // 取样压缩
        val tempPicFile = File(tempPicPath)
        val tempBitmap = sampleCompress(tempPicFile)

        // 保存
        tempBitmap?.let {
            // EXIF is read from the temp file before saveBitmap overwrites it, because
            // Bitmap.compress writes no EXIF data.
            val rotatedBitmap: Bitmap = determineImageRotation(tempPicPath,it)
            saveBitmap(tempPicFile,rotatedBitmap,builder.quality)
        }

        // 质量压缩
        loopQualityCompress(tempPicPath)
    }

    private fun loopQualityCompress(tempPicPath : String){
        var quality: Int = MAX_QUALITY
        // The quality goes 90, 80, 70, 60, 50, 40, so there are at most six passes. Each pass
        // decodes the already compressed file, and these steps ignore builder.quality.
        while (checkNeedCompress(tempPicPath) && quality > MIN_QUALITY) {
            quality -= DIMINISHING_QUALITY
            qualityCompress(tempPicPath,quality)
        }
    }

    private fun checkNeedCompress(tempPicPath : String): Boolean{
        val tempPicFile = File(tempPicPath)

        if (!tempPicFile.exists()) {
            return false
        }
        val originLength: Long = File(tempPicPath).length()
        // The check is strictly greater than, so a file of exactly maxSize is kept.
        return originLength > maxSize
    }

    private fun copy2cache(tempPicPath : String): File? {
        deleteFile(tempPicPath)
        val tempFile = File(tempPicPath)
        // use closes the source stream, so one loaded stream serves only a single compress call.
        originalInputStream?.use { inputStream ->
            FileOutputStream(tempFile).use { fileOut ->
                inputStream.copyTo(fileOut, 8 * 1024)
            }
        }
        return tempFile
    }

    companion object{

        /**
         * This is 614400 bytes.
         */
        const val MAX_SIZE = 600 * 1024L      //  默认压缩至 600K

        const val DEFAULT_COMPRESS_QUALITY = 60
        const val MAX_QUALITY = 100     // 最大质量
        const val MIN_QUALITY = 40      // 最小质量
        const val DIMINISHING_QUALITY = 10      // 质量gap

        fun with(context : Context) : Builder {
            return Builder(context)
        }
    }

    /**
     * Setters return the Builder for chaining, and a load call must come before compress for any
     * output to be produced.
     */
    class Builder(private var context : Context){

        internal var uri: Uri? = null
        internal var path: String? = null
        internal var cachePath: String = context.cacheDir.absolutePath
        internal var maxSize: Long = MAX_SIZE
        internal var originalInputStream: InputStream? = null

        internal var quality = DEFAULT_COMPRESS_QUALITY

        fun load(uri: Uri): Builder {
            this.uri = uri
            val fileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
            // The !! throws if the resolver returns no descriptor. Closing the stream also closes
            // the descriptor.
            originalInputStream = ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor!!)
            return this
        }

        fun load(path: String): Builder {
            this.path = path
            val file = File(path)

            // The file is opened right away, so a missing path fails here rather than in compress.
            originalInputStream = FileInputStream(file)
            return this
        }

        fun cachePath(cachePath : String): Builder {
            this.cachePath = cachePath
            return this
        }

        /**
         * 压缩后期望图像达到的最大大小
         *        maxSize太小，速度较慢，精度较高
         *        maxSize越大，速度较快，精度较低
         */
        fun maxSize(maxSize : Long): Builder {
            this.maxSize = maxSize
            return this
        }


        /**
         * 压缩质量
         *        范围： 0-100
         */
        fun quality(quality : Int): Builder {
            // This value is used only for the first save after sampling; the loop that follows
            // uses its own fixed steps.
            this.quality = quality
            return this
        }

        fun compress() : String?{
            // Each call builds a new Compressor from the current Builder state.
            return Compressor(this).compress()
        }

    }

}
