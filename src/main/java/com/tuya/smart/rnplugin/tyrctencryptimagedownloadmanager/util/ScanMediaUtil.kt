/*
 * Tells the media store about a saved file so that galleries can list it, and returns at once for
 * a null file. On KitKat and later it broadcasts a scan request for the file itself, then also
 * scans the parent directory path and ignores the completion callback. Older releases instead get
 * a media-mounted broadcast for the parent directory.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build

import com.facebook.react.bridge.ReactApplicationContext

import java.io.File

object ScanMediaUtil {

    fun notifyScanMedia(reactContext: ReactApplicationContext, file: File?) {
        if (file == null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val contentUri = Uri.fromFile(file)
            mediaScanIntent.data = contentUri
            reactContext.sendBroadcast(mediaScanIntent)
            MediaScannerConnection.scanFile(reactContext, arrayOf(file.parent), null
            ) { _, _ -> }

        } else {
            val path = file.parent
            // A file with no parent path sends no broadcast on this branch.
            if (path != null) {
                reactContext.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.fromFile(File(path))
                    )
                )
            }
        }
    }
}
