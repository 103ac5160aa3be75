/*
 * Thin subclass of the library FileProvider. The helper just forwards, and the library call throws
 * if the file lies outside the provider's configured paths.
 */
package com.tuya.smart.album.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares album files with other apps as content URIs (authority: the app's package + ".provider").
 */
class AlbumFileProvider : FileProvider() {

    companion object {
        fun getUriForFile(context: Context, authority: String, file: File): Uri =
            FileProvider.getUriForFile(context, authority, file)
    }
}
