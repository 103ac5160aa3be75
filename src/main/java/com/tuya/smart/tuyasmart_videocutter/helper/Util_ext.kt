/*
 * Standalone helpers for video cutting: metadata lookups through MediaStore and
 * MediaMetadataRetriever, JPEG writing and bitmap decoding, view and RecyclerView geometry, time
 * formatting and file creation. The functions share no state, and several catch exceptions and
 * fall back to null, false or zero instead of throwing.
 */
package com.tuya.smart.tuyasmart_videocutter.helper

import android.animation.ValueAnimator
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.tuyasmart_videocutter.bean.VideoItem

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Only the first row of the query is read; a null cursor or an empty result returns null. The
 * VideoItem takes the title, the DATA path, the duration and the size.
 */
fun getVideoItem(contentResolver: ContentResolver, uri: Uri): VideoItem? {
    var videoItem: VideoItem? = null
    contentResolver.query(uri, null, null, null, null)?.run {
        if (moveToFirst()) {
            val id = getInt(getColumnIndexOrThrow(MediaStore.Video.Media._ID))
            val tittle = getString(getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
            val fullPath = getString(getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
            val duration = getInt(getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
            val size = getLong(getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
            var path = getString(getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
            val imageId = getLong(getColumnIndexOrThrow(MediaStore.Video.Media._ID))
            val videoThumbnail =
                MediaStore.Video.Thumbnails.getThumbnail(
                    contentResolver,
                    imageId, MediaStore.Video.Thumbnails.MICRO_KIND,
                    null
                )
            videoItem = VideoItem(tittle, fullPath, duration, size)
        }
        // The cursor is closed whenever the query returned one, whether or not it had a row.
        close()
    }
    return videoItem
}

/**
 * Returns the duration in milliseconds; any exception, including missing duration metadata that
 * fails toLong, yields 0.
 */
@Throws(IOException::class)
fun getVideoDuration(context : Context, mediaPath: String): Long {
    var duration = 0L
    val mmr = MediaMetadataRetriever()
    try {
        mmr.setDataSource(context, Uri.parse(mediaPath))
        val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        duration = durationStr.toLong()
    } catch (ex: Exception) {
        ex.printStackTrace()
    } finally {
        // The retriever is released on every path, including the failing one.
        mmr.release()
    }
    return duration
}

/**
 * Returns the result of compress; an IOException, for example when the file can't be opened,
 * leaves it false.
 */
fun writeToFile(bitmap: Bitmap, outBitmap: String, quality: Int = 50): Boolean {
    var success = false
    var out: FileOutputStream? = null
    try {
        out = FileOutputStream(outBitmap)
        success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        out.close()
    } catch (e: IOException) {
    } finally {
        try {
            // Closes the stream when an exception skipped the close inside try.
            out?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return success
}

/**
 * A missing file throws FileNotFoundException to the caller; otherwise the stream is closed after
 * decoding.
 */
fun decodeFile(file : String) : Bitmap? {
    val fileInputStream = FileInputStream(file)
    try {
        return decodeInputStream(fileInputStream)
    } finally {
        fileInputStream.close()
    }
}

fun decodeInputStream(inputStream : InputStream) : Bitmap? {
    val optDecode = BitmapFactory.Options()
    optDecode.inPurgeable = true
    optDecode.inInputShareable = true
    var bm : Bitmap? = null
    try {
        // Any Throwable here, including OutOfMemoryError, is swallowed and the result stays null.
        bm = BitmapFactory.decodeStream(inputStream, null, optDecode)
    } catch (e: Throwable) {
    }
    return bm
}

/**
 * Animates the view's margins linearly over 500 ms, from 0 to 120 px on the left, top and right
 * and from 0 to 430 px at the bottom; at fraction 0.5 that gives 60 and 215.
 */
fun View.scale() {
    val margin = 120f
    val bottomMargin = 430f
    val anim = ValueAnimator.ofFloat(0f, 1f)
    anim.duration = 500
    anim.interpolator = LinearInterpolator()
    // The parent must be a RelativeLayout, or this cast throws.
    val lp = layoutParams as RelativeLayout.LayoutParams
    anim.addUpdateListener {
        val newMargin = (margin * anim.animatedFraction).toInt()
        lp.leftMargin = newMargin
        lp.topMargin = newMargin
        lp.rightMargin = newMargin
        lp.bottomMargin = (bottomMargin * anim.animatedFraction).toInt()
        layoutParams = lp
        invalidate()
    }

    anim.start()
}

/**
 * Formats milliseconds as seconds with three decimals, e.g. 61005 becomes "61.005 s".
 */
fun Long.toTime(): String {
    val sec = this / 1000
    val left = this % 1000
    return "$sec.${left.toString().padStart(3, '0')} s"
}

/**
 * Returns the first visible position, how far that item is scrolled past its left edge, and the
 * total horizontal scroll assuming equal item widths. For example, position 3, width 100 and left
 * -40 give (3, 40, 340).
 */
fun RecyclerView.getScrollXDistance(): Triple<Int, Int, Int> {
    val layoutManager = layoutManager as LinearLayoutManager
    val position = layoutManager.findFirstVisibleItemPosition()
    val firstVisibleChildView = layoutManager.findViewByPosition(position)
    return if (firstVisibleChildView != null) {
        val itemWidth = firstVisibleChildView.width
        Triple(position, -firstVisibleChildView.left, position * itemWidth - firstVisibleChildView.left)
    } else {
        Triple(position, 0, 0)
    }
}

/**
 * mkdir creates only the last directory level, so the parent must already exist; errors are
 * printed, not thrown.
 */
fun makeRootDirectory(filePath: String) {
    var file: File? = null
    try {
        file = File(filePath)
        if (!file.exists()) {
            file.mkdir()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The path is filePath followed directly by fileName, so filePath needs a trailing separator.
 */
fun makeFilePath(filePath: String, fileName: String): File? {
    var file: File? = null
    makeRootDirectory(filePath)
    try {
        file = File(filePath + fileName)
        if (!file.exists()) {
            file.createNewFile()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // The File is returned even if creating it failed; the exception is only printed.
    return file
}
