/*
 * Wraps an okio source so that every read reports three things to the response body's listener:
 * the running byte total, the body's content length and a done flag.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download

import java.io.IOException

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source

/**
 * 继承 okio.ForwardingSource 的类，监听下载进度并重写 read(Buffer sink, long byteCount)方法
 * 在这个方法中回调下载进度给监听器，通知读取字节数的大小
 */
internal class ProgressForwardingSource (
    private val downloadResponseBody: DownloadResponseBody,
    private val source: BufferedSource,
    delegate: Source
) :
    ForwardingSource(delegate) {
    // 当前读取字节数
    var currentBytesRead: Long = 0

    /**
     * 重写ForwardingSource的read()方法。
     * read从这个数据源中读取字节数，并将其存储在Buffer中，返回本次读取的字节数（如果已到达流的末尾，则为-1）
     */
    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        var bytesRead: Long = super.read(sink, byteCount)

        // A result of -1 marks the end of the stream and must not be added to the total.
        if (bytesRead != -1L) {
            currentBytesRead += bytesRead
        }
        // ResponseBody.contentLength(): 返回原始的字节数，如果未知，则返回-1
        downloadResponseBody.listener.onResponseProgress(
            currentBytesRead, downloadResponseBody.contentLength(),
            currentBytesRead == downloadResponseBody.contentLength()
        )
        // The listener is called on every read, including the final -1 read, and the read count is
        // then returned unchanged to the caller.
        return bytesRead
    }

}
