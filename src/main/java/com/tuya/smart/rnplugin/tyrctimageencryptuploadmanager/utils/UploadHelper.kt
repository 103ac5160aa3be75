/*
 * Removes files an upload left behind. deleteFile is the one guarded delete, and the other two
 * methods choose what to give it: every entry of the encrypted-copy folder, or a thumbnail URI's
 * file, but only when that file sits directly in the app's external cache folder.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Clears what an upload left behind: encrypted copies and the thumbnails it made.
 */
object UploadHelper {
    fun deleteFile(file: File?) {
        // Only regular files are deleted; a null file, a missing path or a folder is ignored, and
        // the boolean result of delete is dropped.
        if (file != null && file.isFile) {
            file.delete()
        }
    }

    /** Every file in the folder of encrypted copies. */
    fun deleteImageCacheFile(dir: File?) {
        // A null folder, or one whose listing comes back null, deletes nothing; subfolders are
        // passed over by deleteFile, not entered.
        dir?.listFiles()?.forEach { deleteFile(it) }
    }

    /** A thumbnail the upload made in the app's cache; the user's own pictures stay. */
    fun deleteVideoThumbFile(context: Context, imageUri: String?) {
        // A null URI string, or a URI without a path, returns at once.
        val path = Uri.parse(imageUri ?: return).path ?: return
        // Without external storage there is no cache folder to compare with, so nothing is
        // deleted.
        val cacheDir = context.externalCacheDir ?: return
        val file = File(path)
        // Only the direct parent is compared, by File equality on the path, so a file in a
        // subfolder of the cache is kept.
        if (file.parentFile == cacheDir) {
            deleteFile(file)
        }
    }
}
