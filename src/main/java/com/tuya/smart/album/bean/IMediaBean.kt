package com.tuya.smart.album.bean

interface IMediaBean {

    /**
     * 媒体数据
     * @see TYPE_MEDIA
     *
     * 时间标签
     * @see TYPE_TIME
     */
    fun getItemType(): Int

    /**
     * The two values let one list mix time labels and media items.
     */
    companion object {

        // 时间标签
        const val TYPE_TIME = 0

        // 媒体数据
        const val TYPE_MEDIA = 1

    }

}
