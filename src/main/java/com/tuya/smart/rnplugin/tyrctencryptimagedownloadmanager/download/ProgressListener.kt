/*
 * Receives progress for a body: bytes read so far, the total length, and whether reading ended.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download

/**
 * Told how much of a download's body has been read.
 */
interface ProgressListener {
    fun onResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
