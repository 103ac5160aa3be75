/*
 * Holds one media item's name, URI, MIME type, creation time, duration in milliseconds and
 * selection flag, and reports itself as TYPE_MEDIA so it can sit in a list of IMediaBean items
 * next to time labels. It flattens itself to a Parcel so it can be passed between components.
 * writeToParcel and the private Parcel constructor must keep the same field order, because values
 * are read back by position, not by name.
 */
package com.tuya.smart.album.bean

import android.content.ContentResolver
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.tuya.smart.album.extend.parseDuration

/**
 * 媒体类
 */
class MediaBean() : IMediaBean, Parcelable {

    // name
    var name: String? = null

    // media uri
    var mediaUri: Uri? = null

    // mime type
    var mimeType: String? = null

    // create time of media
    var createTime: Long = 0

    // duration of media
    var duration: Long = 0

    // is selected
    var isSelect: Boolean = false

    /**
     * 时长
     */
    val durationString: String
        get() = duration.parseDuration()

    /**
     * 是否是file uri
     */
    fun isFileUri(): Boolean {
        // The constant is compared first, so a null URI or scheme gives false rather than an
        // exception.
        return ContentResolver.SCHEME_FILE == mediaUri?.scheme
    }

    /**
     * 是否是图片
     */
    fun isImage(): Boolean {
        return MimeType.isImage(mimeType)
    }

    /**
     * 是否是视频
     */
    fun isVideo(): Boolean {
        return MimeType.isVideo(mimeType)
    }

    private constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        mediaUri = parcel.readParcelable(Uri::class.java.classLoader)
        mimeType = parcel.readString()
        createTime = parcel.readLong()
        duration = parcel.readLong()
        // The selection flag travels as a single byte, 1 or 0, matching writeByte below.
        isSelect = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeParcelable(mediaUri, flags)
        dest.writeString(mimeType)
        dest.writeLong(createTime)
        dest.writeLong(duration)
        dest.writeByte(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getItemType(): Int {
        // Always TYPE_MEDIA, never TYPE_TIME.
        return IMediaBean.TYPE_MEDIA
    }

    companion object CREATOR : Parcelable.Creator<MediaBean> {

        override fun createFromParcel(parcel: Parcel): MediaBean {
            return MediaBean(parcel)
        }

        override fun newArray(size: Int): Array<MediaBean?> {
            return arrayOfNulls(size)
        }

    }

}
