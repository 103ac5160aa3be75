/*
 * Stitches a folder of images into one panoramic JPEG through the native TuyaIPCStitch library and
 * reports back to the caller. The public startStitchPanorama checks the folder and gathers its
 * image files in name order. It then starts a 100 ms timer that shows estimated progress and hands
 * off to the private overload. That overload registers the result callback, decodes each file to
 * an RGB888 buffer and starts the native stitch. startTime, currentProgress and timer live in this
 * singleton, so only one stitch is tracked at a time.
 */
package com.tuya.smart.camera.stitch

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.tuya.smart.android.common.utils.L
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.min

object TYIPCStitchManager {

    private var TAG = "TYIPCStitchManager"

    private var startTime: Long = 0L
    private var currentProgress: Int = 0
    private var timer: Timer? = null

    private fun startStitchPanorama(imageList: List<File>,
                                    outFilePath: String,
                                    success: (filePath: String) -> Unit,
                                    failure: (errorCode: Int) -> Unit) {
        // The callback is registered before StitchProc starts, because the result arrives through
        // it. On error, failure is posted to the main thread and no file is written.
        TuyaIPCStitch.setCallback(object : StitchListener {
            override fun onResult(
                rgbData: ByteBuffer,
                width: Int,
                height: Int,
                error: Int,
                channelNum: Int,
                tag: String?
            ) {
                if (error != 0) {
                    L.i(TAG, "stitch fail: " + error)
                    Handler(Looper.getMainLooper()).post {
                        failure.invoke(error)
                    }
                    return
                }
                L.i(TAG, "stitch success")
                val parentFilePath = File(outFilePath).parent
                if (parentFilePath != null) {
                    val dir = File(parentFilePath)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val outFile = File(outFilePath)
                    // An existing file at the output path is deleted first, so the encoder writes
                    // a fresh one.
                    if (outFile.exists()) {
                        outFile.delete()
                    }
                    val writeRet = TuyaIPCStitch.encodeRGB888ToJpegFile(rgbData, width, height, 100, IntWrapper(), outFilePath)
                    Handler(Looper.getMainLooper()).post {
                        if (writeRet == 0) {
                            success.invoke(outFilePath)
                        } else {
                            L.i(TAG, "stitch write file fail: " + writeRet)
                            failure.invoke(writeRet)
                        }
                    }
                }
            }
        })
        // Only the first image is measured, so every image is expected to share its width and
        // height.
        val fileSizeArray = getImageFileSize(imageList[0])
        val byteBufferInputList = arrayOfNulls<ByteBuffer>(imageList.size)
        val width = IntWrapper()
        val height = IntWrapper()
        // Each decoded buffer keeps its file's index, so the stitch order is the sorted-name order
        // from getImageFileList.
        for ((index, file) in imageList.withIndex()) {
            val buffer = TuyaIPCStitch.decodeJpegToRGB888(file.absolutePath, width, height)
            byteBufferInputList[index] =
                buffer
        }
        val error: Int = TuyaIPCStitch.StitchProc(
            fileSizeArray[0],
            fileSizeArray[1],
            imageList.size,
            4,
            6,
            0,
            0,
            0,
            byteBufferInputList
        );
        // An immediate start error calls failure on the current thread rather than posting it to
        // the main looper.
        if (error != 0) {
            L.i(TAG, "stitchInit fail: " + error)
            failure.invoke(error)
        }
    }
    private fun getImageFileSize(imageFile: File): Array<Int> {
        val options = BitmapFactory.Options()
        // inJustDecodeBounds reads only the header without allocating pixels; the result is
        // [width, height], and both are -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageFile.absolutePath, options)
        return arrayOf(options.outWidth, options.outHeight)
    }

    private fun isImageFile(file: File): Boolean {
        if (file.exists() && !file.isDirectory) {
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.path, opts)
            // A file counts as an image only when its header decodes to real dimensions.
            return opts.outWidth != -1 && opts.outHeight != -1
        }
        return false
    }


    private fun getImageFileList(srcDic: File) : List<File>? {
        if (!srcDic.exists()) {
            return null
        }
        val files = srcDic.listFiles() ?: return null
        val imageFileList = mutableListOf<File>()
        for (file in files) {
            if (isImageFile(file)) {
                imageFileList.add(file)
            }
        }
        // Sorting is by plain file name, so "img_10" comes before "img_2"; files need fixed-width
        // numbering to stitch in the intended order.
        return imageFileList.sortedBy { it.name }
    }

    fun cancelStitchPanorama(callback: (isSuccess: Boolean) -> Unit) {
        TuyaIPCStitch.StitchStop()
        timer?.cancel()
        timer = null
    }
    @Throws(IOException::class)
    fun copy(src: File, dst: File) {
        FileInputStream(src).use { `in` ->
            FileOutputStream(dst).use { out ->
                // Transfer bytes from in to out
                val buf = ByteArray(1024)
                var len: Int
                // read returns -1 at end of stream, which ends the loop; use closes both streams
                // even if a write throws.
                while (`in`.read(buf).also { len = it } > 0) {
                    out.write(buf, 0, len)
                }
            }
        }
    }

    fun startStitchPanorama(srcDic: String,
                            outFilePath: String,
                            progress: (Int) -> Unit,
                            success: (String) -> Unit,
                            failure: (Int) -> Unit) {
        L.i(TAG, "start stitch panorama")
        val srcFile = File(srcDic)
        if (!srcFile.exists() || !srcFile.isDirectory) {
            L.i(TAG, "srcDic not exists: " + srcDic)
            // Code 0 here means the folder is missing or contains no images.
            failure.invoke(0)
            return
        }
        val imageList = getImageFileList(srcFile)
        if (imageList.isNullOrEmpty()) {
            L.i(TAG, "srcDic no image file")
            failure.invoke(0)
            return
        }


        startTime = System.currentTimeMillis()
        currentProgress = 0
        // Any earlier timer is cancelled before a new one starts, so progress from a previous run
        // stops.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        // Estimated progress: ramps up to 90% over five seconds
                        val currentTime = System.currentTimeMillis() - startTime
                        // For example, 2,500 ms elapsed gives 50, and from 4,500 ms on the value
                        // stays at 90 until success pushes 100; a value is reported only when it
                        // rises.
                        var currentValue = max(min(((currentTime / 5000.0f) * 100).toInt(), 90), 0)
                        if (currentValue > currentProgress) {
                            currentProgress = currentValue
                            L.i(TAG, "stitch progress:" + currentProgress)
                            Handler(Looper.getMainLooper()).post {
                                progress.invoke(currentProgress)
                            }
                        }
                    }
                })
            }

        }, 0, 100)
        // Both wrapped callbacks stop the timer before notifying the caller, and success first
        // sends 100 so the progress completes.
        startStitchPanorama(imageList, outFilePath,
            success = {
                progress.invoke(100)
                timer?.cancel()
                timer = null
                success.invoke(it)
            },
            failure = {
                timer?.cancel()
                timer = null
                failure.invoke(it)
            })
    }
}
