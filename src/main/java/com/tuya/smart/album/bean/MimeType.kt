/*
 * The prefix checks are case-sensitive, and a null MIME type counts as neither image nor video.
 */
package com.tuya.smart.album.bean

/**
 * Kinds of media by MIME type.
 */
object MimeType {

    @JvmStatic
    fun isImage(mimeType: String?): Boolean = mimeType?.startsWith("image/") == true

    @JvmStatic
    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video/") == true
}
