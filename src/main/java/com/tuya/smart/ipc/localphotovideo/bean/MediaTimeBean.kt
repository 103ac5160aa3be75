/*
 * A row holding a day's heading text, which may be null; it always reports TYPE_TIME, so lists
 * draw it as a label.
 */
package com.tuya.smart.ipc.localphotovideo.bean

/** A day's label in the device album, before that day's files. */
class MediaTimeBean : IMediaBean {
    private var title: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getTitle(): String? = title

    override fun getItemType(): Int = IMediaBean.TYPE_TIME
}
