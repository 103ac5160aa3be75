/*
 * Header item type in the album list; title stays null until it is set.
 */
package com.tuya.smart.album.bean

/**
 * A day's label in the album list, before that day's media.
 */
class MediaTimeBean : IMediaBean {

    var title: String? = null

    override fun getItemType(): Int = IMediaBean.TYPE_TIME
}
