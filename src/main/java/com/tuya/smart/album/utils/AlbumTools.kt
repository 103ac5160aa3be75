/*
 * Collects image and video entries from named MediaStore albums and from the direct children of
 * given directories, and deletes media by content or file URI. queryMedia runs both lookups on an
 * io thread, merges the results newest first and hands them to a callback on the UI thread.
 * deleteFiles follows the same io-then-UI path and reports a single success flag. Each album query
 * creates a fresh cancellationSignal, and cancelQuery acts on whichever signal was created last.
 * File deletions also drop the matching MediaStore row through notifyAlbumDeleteFile.
 */
package com.tuya.smart.album.utils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.ContentResolverCompat
import androidx.core.os.CancellationSignal
import com.tuya.sdk.security.SecuredStore
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.album.bean.MimeType
import com.tuya.smart.album.extend.duration
import com.tuya.smart.album.extend.mimeType
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.asynclib.Async
import com.tuya.smart.asynclib.rx.observers.Finish
import com.tuya.smart.asynclib.rx.functions.Call
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import java.io.File

/**
 * Obtains album data and deletes media files
 */
class AlbumTools {

    companion object {
        /**
         * Tag for the log lines written by deleteFiles and notifyAlbumDeleteFile.
         */
        private const val TAG = "AlbumTools"
    }

    /**
     * Null until the first album query; each queryMediaFromAlbum call replaces it, so cancelQuery
     * reaches only the latest query.
     */
    private var cancellationSignal: CancellationSignal? = null

    /**
     * The external Files table holds images and videos together; content-URI deletes in
     * deleteFiles also target this table by _ID.
     */
    private val queryURI: Uri = MediaStore.Files.getContentUri("external")

    /**
     * Columns read for each row; DURATION is read only when the row's MIME type is a video.
     */
    private val projection = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.DATE_MODIFIED,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.DURATION
    )

    /**
     * A null albums or filePaths array skips that source. Both sources give createTime in
     * milliseconds, so they sort together: times 1000, 3000, 2000 sort to 1000, 2000, 3000 and
     * reverse to 3000, 2000, 1000.
     */
    fun queryMedia(context: Context, albums: Array<String>?, filePaths: Array<String>?, callBack: (List<MediaBean>) -> Unit) {
        Async.action(object : Call<List<MediaBean>>() {
            override fun call(): List<MediaBean> {
                val mediaBeans = arrayListOf<MediaBean>()
                albums?.let { mediaBeans.addAll(queryMediaFromAlbum(context, it)) }
                filePaths?.let { mediaBeans.addAll(queryMediaFromFile(context, it)) }
                // A list of zero or one entries is already in order.
                if (mediaBeans.size > 1) {
                    mediaBeans.sortBy { it.createTime }
                }
                // newest first
                return mediaBeans.reversed()
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui()).finish(object : Finish<List<MediaBean>>() {
            override fun finish(result: List<MediaBean>?) {
                // The callback fires only for a non-null result.
                result?.let { callBack(it) }
            }
        })
    }

    fun cancelQuery() {
        // Cancelling surfaces as an exception inside queryMediaFromAlbum, which catches it and
        // returns the entries read so far.
        cancellationSignal?.cancel()
    }

    /** query the data of the mediaBeans that meet the album conditions */
    fun queryMediaFromAlbum(context: Context, albums: Array<String>): List<MediaBean> {
        val mediaBeans = arrayListOf<MediaBean>()

        // Adds one bucket placeholder per album name, with the first added before the loop. For
        // ["Camera", "Screenshots"] the filter ends with (BUCKET_DISPLAY_NAME=? OR
        // BUCKET_DISPLAY_NAME=?), which gives four placeholders in total.
        var selection = "(${MediaStore.Files.FileColumns.MEDIA_TYPE}=? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=?) AND ${MediaStore.Files.FileColumns.SIZE}>0"
        selection += " AND (${MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME}=?"
        for (i in 1 until albums.size) {
            selection += (" OR ${MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME}=?")
        }
        selection += ")"
        // The order must follow the placeholders: first the two media-type values, then the album
        // names.
        val selectionArgs: MutableList<String> = mutableListOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
        )
        selectionArgs.addAll(albums)
        try {
            cancellationSignal = CancellationSignal()
            val cursor = ContentResolverCompat.query(
                context.contentResolver, queryURI, projection, selection, selectionArgs.toTypedArray(),
                "${MediaStore.Files.FileColumns.DATE_MODIFIED}  desc", cancellationSignal
            )

            // A null cursor ends the loop at once, so an empty list is returned.
            while (cursor?.moveToNext() == true) {
                val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID))
                val mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))
                // The type-specific base URI gives an images or videos content URI for the row id.
                // For example, image id 42 becomes .../images/media/42.
                val contentUri = when {
                    MimeType.isImage(mimeType) -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    MimeType.isVideo(mimeType) -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    else -> MediaStore.Files.getContentUri("external")
                }
                val mediaBean = MediaBean()
                mediaBean.name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                mediaBean.mediaUri = ContentUris.withAppendedId(contentUri, id)
                mediaBean.mimeType = mimeType
                // DATE_MODIFIED is stored in seconds and is scaled to milliseconds to match
                // File.lastModified. For example, 1000 becomes 1000000.
                mediaBean.createTime = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)).toLong() * 1000
                if (MimeType.isVideo(mimeType)) {
                    mediaBean.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION))
                }
                mediaBeans.add(mediaBean)
            }
            cursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the signal is cleared, and the entries added before the exception are
            // still returned.
            cancellationSignal = null
        }
        return mediaBeans
    }

    /** query the data of the mediaBeans under the file */
    fun queryMediaFromFile(context: Context, filePaths: Array<String>): List<MediaBean> {
        val mediaBeans = arrayListOf<MediaBean>()
        // Only the direct children are listed. A path that is missing or is not a directory yields
        // a null listFiles and is skipped.
        filePaths.forEach { filePath ->
            File(filePath).listFiles()?.forEach { file ->
                val uri = Uri.fromFile(file)
                val mimeType = file.mimeType(context)
                if (MimeType.isImage(mimeType) || MimeType.isVideo(mimeType)) {
                    val mediaBean = MediaBean()
                    mediaBean.name = file.name
                    mediaBean.mediaUri = uri
                    mediaBean.mimeType = mimeType
                    mediaBean.createTime = file.lastModified()
                    if (MimeType.isVideo(mimeType)) {
                        mediaBean.duration = file.duration()
                    }
                    mediaBeans.add(mediaBean)
                }
            }
        }
        return mediaBeans
    }

    /** delete the data of the mediaUri */
    fun deleteFile(context: Context, mediaUri: Uri?, callBack: ((Boolean) -> Unit)?) {
        // For a null URI nothing runs and the callback is never invoked.
        mediaUri?.let { deleteFiles(context, arrayListOf(it), callBack) }
    }

    /** delete the data of the mediaUris */
    fun deleteFiles(context: Context, mediaUris: List<Uri>?, callBack: ((Boolean) -> Unit)?) {
        Async.action(object : Call<Boolean>() {
            override fun call(): Boolean {
                // The flag stays true for a null list, for a missing file and for URIs with other
                // schemes. It turns false only when File.delete fails.
                var result = true
                mediaUris?.let {
                    for (mediaUri in it) {
                        if (mediaUri.scheme == ContentResolver.SCHEME_CONTENT) {
                            // parseId reads the last path segment, so .../images/media/42 deletes
                            // the Files row with _ID 42.
                            val id = ContentUris.parseId(mediaUri)
                            SecuredStore.mContext.contentResolver.delete(queryURI, "${MediaStore.Files.FileColumns._ID}=?", arrayOf(id.toString()))
                        } else if (mediaUri.scheme == ContentResolver.SCHEME_FILE) {
                            val path = mediaUri.path
                            if (path != null) {
                                val file = File(path)
                                if (file.exists()) {
                                    val isSuccess = file.delete()
                                    if (isSuccess) {
                                        // Removes the MediaStore row that still points at the
                                        // deleted path, so the album stops listing it.
                                        notifyAlbumDeleteFile(context, file)
                                    } else {
                                        result = false
                                        L.e(TAG, "removeFiles method delete file fail, file is $path")
                                    }
                                }
                            }
                        }
                    }
                }
                return result
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui()).finish(object : Finish<Boolean>() {
            override fun finish(result: Boolean) {
                callBack?.invoke(result)
            }
        })
    }

    private fun notifyAlbumDeleteFile(context: Context, file: File) {
        // The table is chosen by MIME type, and other types are left untouched. Exceptions are
        // only printed, so the file deletion still counts as a success.
        val mimeType = file.mimeType(context)
        try {
            if (MimeType.isImage(mimeType)) {
                // The exact match on the absolute path removes only the row for this file.
                val where = "${MediaStore.Files.FileColumns.DATA}=?"
                val deleteRows = context.contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, arrayOf(file.absolutePath))
                if (deleteRows > 0) {
                    L.d(TAG, "notify Album delete image success")
                }
            } else if (MimeType.isVideo(mimeType)) {
                // The exact match on the absolute path removes only the row for this video.
                val where = "${MediaStore.Files.FileColumns.DATA}=?"
                val deleteRows = context.contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, arrayOf(file.absolutePath))
                if (deleteRows > 0) {
                    L.d(TAG, "notify Album delete video success")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
