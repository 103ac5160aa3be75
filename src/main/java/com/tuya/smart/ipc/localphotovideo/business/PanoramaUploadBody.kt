/*
 * Wraps another OkHttp request body so uploading it reports progress. writeTo puts a counting sink
 * in front of the real one, and each write adds its byte count and calls progress with the
 * fraction written so far. Type and length come from the wrapped body, which must be non-null for
 * length and writing.
 */
package com.tuya.smart.ipc.localphotovideo.business

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

class PanoramaUploadBody(private val requestBody: RequestBody?, private val progress: (progress: Float) -> Unit) :
    RequestBody() {
    private var bufferedSink: BufferedSink? = null

    override fun contentType(): MediaType? = requestBody?.contentType()

    override fun contentLength(): Long = requestBody!!.contentLength()

    override fun writeTo(sink: BufferedSink) {
        // Each writeTo wraps the sink it is given, so a retry writes into its own request and
        // counts its progress from 0 again.
        bufferedSink = Okio.buffer(getSink(sink))
        requestBody!!.writeTo(bufferedSink!!)
        // Pushes bytes still held in the buffered wrapper through the counting sink, so the last
        // write is both sent and counted.
        bufferedSink!!.flush()
    }

    private fun getSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            //当前写入字节数
            var writeLength = 0L

            //总字节长度，避免多次调用contentLength()方法
            var contentLength = this@PanoramaUploadBody.contentLength()

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                if (writeLength < contentLength) {
                    writeLength += byteCount
                    // For example, 250 of 1000 bytes gives 0.25; with an unknown length of -1 the
                    // check above fails and no progress is reported.
                    val p = writeLength * 1.0f / contentLength
                    progress(p)
                }
            }
        }
    }
}
