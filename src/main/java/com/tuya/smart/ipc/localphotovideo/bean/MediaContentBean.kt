/*
 * Base of every photo or video row; its item type is always TYPE_MEDIA, so lists draw it as media
 * rather than as a day label.
 */
package com.tuya.smart.ipc.localphotovideo.bean

/** A media item shown on the album's content pages: type 1 is a photo, any other a video. */
open class MediaContentBean : IMediaBean {
    var type: Int = 0
    /** Creation time in milliseconds. */
    var createTime: Long = 0
    /** Duration as shown, "mm:ss". */
    var duration: String? = null

    override fun getItemType(): Int = IMediaBean.TYPE_MEDIA
}
