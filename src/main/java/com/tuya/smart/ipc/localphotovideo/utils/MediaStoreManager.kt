/*
 * Inserts a MediaStore entry into the chosen collection, copies the source bytes into it and
 * reports the outcome to an optional callback, once per call, on the calling thread. Images and
 * videos differ only in the collection URI they pass to the shared save routine. The cancel flag
 * applies to every later call, and nothing clears it.
 */
package com.tuya.smart.ipc.localphotovideo.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Copies album files into the shared gallery (DCIM/relativePath) through the MediaStore; once
 * cancelled, the saves still to come report failure.
 */
class MediaStoreManager {

    /** The result of one save. */
    interface ISaveFileIntoDCIMCallback {
        fun onResult(success: Boolean, message: String?)
    }

    /**
     * Volatile, so a cancel made on another thread is seen by the next save; a save already past
     * the check still finishes.
     */
    @Volatile
    private var cancelled = false

    fun saveImageFileIntoDCIM(context: Context, filePath: String, relativePath: String, mimeType: String,
                              isKeepSourceFile: Boolean, callBack: ISaveFileIntoDCIMCallback?) {
        save(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePath, relativePath, mimeType, isKeepSourceFile, callBack)
    }

    fun saveVideoFileIntoDCIM(context: Context, filePath: String, relativePath: String, mimeType: String,
                              isKeepSourceFile: Boolean, callBack: ISaveFileIntoDCIMCallback?) {
        save(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePath, relativePath, mimeType, isKeepSourceFile, callBack)
    }

    fun cancelAllTask() {
        cancelled = true
    }

    private fun save(context: Context, collection: Uri, filePath: String, relativePath: String, mimeType: String,
                     isKeepSourceFile: Boolean, callBack: ISaveFileIntoDCIMCallback?) {
        if (cancelled) {
            callBack?.onResult(false, "cancelled")
            return
        }
        val source = File(filePath)
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, source.name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        // The entry lands in DCIM plus the given subfolder under the source file's own name:
        // relativePath "Camera" gives "DCIM/Camera".
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + relativePath)
        try {
            val resolver = context.contentResolver
            // A null insert result is turned into an exception, so it reaches the same failure
            // callback as I/O errors.
            val uri = resolver.insert(collection, values) ?: throw IllegalStateException("no media entry for $filePath")
            // use closes both streams even when the copy throws.
            resolver.openOutputStream(uri)?.use { out -> source.inputStream().use { it.copyTo(out) } }
            // Placed after the copy, so a copy that throws never reaches the delete and the source
            // stays.
            if (!isKeepSourceFile) source.delete()
            // On success the message is the new entry's content URI.
            callBack?.onResult(true, uri.toString())
        } catch (e: Exception) {
            callBack?.onResult(false, e.message)
        }
    }
}
