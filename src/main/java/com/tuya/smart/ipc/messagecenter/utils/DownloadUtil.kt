/*
 * Wraps a caller's save step, and downloadCameraMedia only hands a MediaReady to save. When the
 * caller calls onSuc, the file at folder/fileName is scanned into the media store and a
 * save-success toast is shown; without onSuc nothing happens.
 */
package com.tuya.smart.ipc.messagecenter.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.tuya.smart.ipc.camera.ui.R
import java.io.File

/**
 * Saves a message's media: the caller writes the file into the folder by the given name, then
 * calls onSuc; the saved file is made known to the media store and the user is told.
 */
object DownloadUtil {

    fun downloadCameraMedia(context: Context, fileName: String, folder: String, save: (ShareUtil.MediaReady) -> Unit, isImage: Boolean) {
        save(object : ShareUtil.MediaReady {
            override fun onSuc() {
                val file = File(folder, fileName)
                MediaScannerConnection.scanFile(context, arrayOf(file.path), arrayOf(if (isImage) "image/jpeg" else "video/mp4"), null)
                // Posted to the main looper, so onSuc may be called from any thread.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, R.string.save_success, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
