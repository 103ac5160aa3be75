/*
 * Wraps an OkHttp request body so that every chunk written to the network is counted and passed to
 * a ProgressRequestListener. writeTo sends the wrapped body's output through a forwarding sink
 * that keeps a running byte total, and contentType and contentLength come from the wrapped body.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.progress

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.Okio

class ProgressRequestBody(
    private val requestBody: RequestBody,
    private val progressListener: ProgressRequestListener
) : RequestBody() {

    private var mContentLength: Long = 0

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun contentLength(): Long {
        // The wrapped length is fetched once and then reused, but a cached 0 counts as not yet
        // known and is fetched again.
        if (mContentLength == 0L) {
            mContentLength = requestBody.contentLength()
        }
        return mContentLength
    }

    override fun writeTo(sink: BufferedSink) {
        val bufferedSink = Okio.buffer(outputStreamSink(sink))
        requestBody.writeTo(bufferedSink)
        // Flushing pushes bytes still held in the local buffer through the counting sink, so the
        // last report, where done can be true, is not lost.
        bufferedSink.flush()
    }

    private fun outputStreamSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            //总共的
            var bytesWritten = 0L

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                val contentLength = contentLength()
                //该次的
                bytesWritten += byteCount
                progressListener.onRequestProgress(
                    bytesWritten,
                    contentLength(), bytesWritten == contentLength
                )
            }
        }
    }

}
