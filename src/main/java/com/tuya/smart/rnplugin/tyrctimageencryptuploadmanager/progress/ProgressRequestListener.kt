/*
 * done marks the last report; contentLength is the full size of the body in bytes.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.progress

/**
 * Told how much of an upload's body was written.
 */
interface ProgressRequestListener {
    fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean)
}
