/*
 * Hands the caller a MediaReady. Once the caller has written the file and calls onSuc, the file
 * under CACHE_PATH is wrapped in a content uri and offered through the system chooser.
 */
package com.tuya.smart.ipc.messagecenter.utils

import android.content.Context
import android.content.Intent
import com.tuya.smart.album.utils.AlbumFileProvider
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.L
import java.io.File

/**
 * Shares a message's media: the caller first puts the file under the camera cache folder by the
 * given name, then calls onSuc, and the file is handed to the chooser of the apps that take it.
 */
object ShareUtil {

    interface MediaReady {
        fun onSuc()
    }

    fun shareCameraMedia(context: Context, fileName: String, prepare: (MediaReady) -> Unit, isImage: Boolean) {
        prepare(object : MediaReady {
            override fun onSuc() {
                val file = File(IPCCameraUtils.CACHE_PATH, fileName)
                // A missing file is logged, and the share ends without a chooser.
                if (!file.exists()) {
                    L.e("ShareUtil", "no file to share: $file")
                    return
                }
                // The authority is the app's package name plus ".provider".
                val uri = AlbumFileProvider.getUriForFile(context, context.packageName + ".provider", file)
                val intent = Intent(Intent.ACTION_SEND)
                    .setType(if (isImage) "image/*" else "video/mp4")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // FLAG_ACTIVITY_NEW_TASK lets any context, not only an activity, start the
                // chooser.
                context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        })
    }
}
