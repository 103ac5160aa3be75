/*
 * Turns the camera's album index into list rows. Each LocalAlbumItem becomes a LocalAlbumBean with
 * its time in milliseconds and a formatted duration. The bean also carries the row's selection and
 * its thumbnail download state.
 */
package com.tuya.smart.ipc.localphotovideo.bean

import com.tuya.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools

/** Thumbnail download state of a device album file. */
enum class ThumbnailStatus { NONE, LOADING, SUCCESS, FAILED }

/** A file of the camera's own album (on its SD card), as listed by the album index. */
class LocalAlbumBean : MediaContentBean() {
    /**
     * Name of the file on the camera. Both thumbnailName and originName are derived from it.
     */
    var filename: String = ""
    /** Name of the file the stitched or downloaded original is saved under. */
    var originName: String = ""
    /** A video's thumbnail (and cover) is a JPEG named after it; a photo's keeps its name. */
    @get:JvmName("thumbnailNameOf")
    val thumbnailName: String
        get() = if (isVideo) filename.substringBeforeLast('.') + ".jpg" else filename
    var isSelect: Boolean = false
    var status: ThumbnailStatus = ThumbnailStatus.NONE

    /**
     * Only type 2 counts as a video here, so thumbnailName keeps the file name for every other
     * type.
     */
    val isVideo: Boolean
        get() = type == 2

    /**
     * Returns the same value as thumbnailName. The property's getter is renamed to thumbnailNameOf
     * so that it and this method don't clash on the JVM.
     */
    fun getThumbnailName(): String = thumbnailName

    override fun toString(): String = "LocalAlbumBean(filename=$filename, type=$type)"
}

/** One entry of the album index the camera sends: createTime in seconds, duration in seconds. */
class LocalAlbumItem {
    var type: Int = 0
    var createTime: Long = 0
    var duration: Int = 0
    var filename: String = ""
}

/** The album index the camera sends for queryAlbumFileIndex. */
class LocalAlbumData {
    var count: Int = 0
    var items: MutableList<LocalAlbumItem> = ArrayList()
}

/** The list of file names sent to the camera to download or delete them. */
class DownloadAlbumFiledBean2(var files: List<String>)

/** Builds the row of an index entry. */
fun buildLocalAlbumBean(item: LocalAlbumItem): LocalAlbumBean {
    val bean = LocalAlbumBean()
    bean.type = item.type
    /**
     * The index gives seconds: createTime 1200 becomes 1200000 ms, and duration 90 becomes 90000
     * ms, which is shown as "01:30".
     */
    bean.createTime = item.createTime * 1000L
    bean.duration = DeviceLocalAlbumTools.parseDuration(item.duration * 1000L)
    bean.filename = item.filename
    bean.originName = item.filename
    return bean
}
