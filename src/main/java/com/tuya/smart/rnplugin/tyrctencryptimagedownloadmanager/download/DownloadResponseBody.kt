/*
 * Wraps a response body. Type and length are taken from the wrapped body, but its source is
 * replaced by a buffered ProgressForwardingSource built from this body and the wrapped source.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.Okio

/**
 * A download's body whose reading tells the listener its progress.
 */
class DownloadResponseBody(private val body: ResponseBody, val listener: ProgressListener) : ResponseBody() {
    /**
     * Built lazily on the first source() call and reused afterwards, so every reader shares one
     * wrapper.
     */
    private val progressSource: BufferedSource by lazy {
        Okio.buffer(ProgressForwardingSource(this, body.source(), body.source()))
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = progressSource
}
