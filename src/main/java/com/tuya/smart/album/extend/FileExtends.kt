/*
 * Derives a file's MIME type from its name, and reads its media duration in milliseconds through
 * MediaMetadataRetriever.
 */
package com.tuya.smart.album.extend

import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.io.File

/**
 * 获取媒体类型
 */
fun File.mimeType(context: Context): String? {
    val uri = Uri.fromFile(this)
    // url
    return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
        // content
        val cr = context.applicationContext.contentResolver
        cr.getType(uri)
    } else {
        // file
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        // The extension is lowercased before lookup, so photo.JPG is looked up as jpg.
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(java.util.Locale.getDefault()))
    }
}

/**
 * 获取媒体文件时长
 */
fun File.duration(): Long {
    var duration = ""
    val mediaMetadataRetriever = MediaMetadataRetriever()
    try {
        mediaMetadataRetriever.setDataSource(this.absolutePath)
        // The duration comes back as text in milliseconds; a missing value becomes an empty
        // string.
        duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Released in finally, so the retriever is freed even when setDataSource throws.
        mediaMetadataRetriever.release()
    }
    // An unreadable file or a missing duration yields 0.
    return if (TextUtils.isEmpty(duration)) 0 else duration.toLong()
}
