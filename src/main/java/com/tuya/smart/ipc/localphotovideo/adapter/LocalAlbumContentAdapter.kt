/*
 * Pages the content screen through the album's items. Photos get a zoomable view and every other
 * type gets a video page, both loaded through the listeners the activity passes in. Taps on any
 * page toggle one immersion flag and report the change through OnAlbumContentAdapterListener. The
 * only playing page moves the shared seek bar. The activity drives video pages by notifying them
 * with the payload codes in the class comment, and the holder acts on these without a full rebind.
 */
package com.tuya.smart.ipc.localphotovideo.adapter

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.bean.MediaContentBean
import com.tuya.smart.ipc.localphotovideo.view.LocalAlbumVideoView
import com.tuya.smart.video.weiget.draweeview.ZoomableDraweeView

/**
 * The pages of the device album's content screen: a photo (type 1) is loaded into a zoomable
 * view by the photo listener, any other item is a video page. Payloads 100-104 are the ones the
 * content activity sends: page left, activity restarted, seek bar moved, drag started, stopped.
 */
class LocalAlbumContentAdapter(
    private val mContext: Context,
    private val showPhotoListener: ShowPhotoListener?,
    private val showVideoCoverListener: LocalAlbumVideoView.ShowVideoCoverListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mMediaList = mutableListOf<MediaContentBean>()
    private var listener: OnAlbumContentAdapterListener? = null
    /**
     * One flag covers all pages, so leaving immersion on one page leaves it on every page.
     */
    private var isImmersed = false
    private var currentPosition = 0

    /** Loads a photo item into its page's view. */
    interface ShowPhotoListener {
        fun showPhoto(view: DraweeView<GenericDraweeHierarchy?>, bean: MediaContentBean)
    }

    interface OnAlbumContentAdapterListener {
        fun onSwitchImmersionMode(isImmersed: Boolean, isAnimate: Boolean)
        fun onVideoProgressChanged(progress: Int, max: Int)
        fun isSelected(mediaBean: MediaContentBean): Boolean
        fun getSeekBarProgress(): Int
    }

    /**
     * Type 1 is a photo. Every other value maps to 2 and gets a video page.
     */
    override fun getItemViewType(position: Int): Int = if (mMediaList[position].type == 1) 1 else 2

    override fun getItemCount(): Int = mMediaList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            // The photo layout's root must be a ZoomableDraweeView, or this cast fails.
            PhotoHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_album_recycle_item_photo, parent, false) as ZoomableDraweeView)
        } else {
            val view = LocalAlbumVideoView(mContext)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            VideoHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mMediaList[position]
        when (holder) {
            is PhotoHolder -> {
                // Set on every bind, so a recycled holder drops the previous item's tap listener.
                holder.view.setTapListener(object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        switchImmersionMode(!isImmersed, true)
                        return true
                    }
                })
                showPhotoListener?.showPhoto(holder.view, bean)
            }
            is VideoHolder -> {
                holder.view.setOnClickListener { switchImmersionMode(!isImmersed, true) }
                holder.view.setData(bean, showVideoCoverListener, object : LocalAlbumVideoView.OnProgressListener {
                    override fun onPlayStateChanged(isPlaying: Boolean) {
                        // Playback start enters immersion without animation. Playback stopping
                        // does not leave it.
                        if (isPlaying) switchImmersionMode(true, false)
                    }

                    override fun onProgressChanged(progress: Int, max: Int) {
                        // Only the page shown moves the shared seek bar.
                        if (listener?.isSelected(bean) == true) {
                            listener?.onVideoProgressChanged(progress, max)
                        }
                    }
                })
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind of the item.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // Photo pages ignore payloads.
        val video = (holder as? VideoHolder)?.view ?: return
        // Only the first payload decides the action. Codes 100 and 101 both stop the video.
        when (payloads[0]) {
            100 -> video.stopVideo()
            101 -> video.stopVideo()
            // The video seeks to the activity's seek-bar position. Without a listener, nothing
            // happens.
            102 -> listener?.let { video.seekTo(it.getSeekBarProgress()) }
            103 -> video.pauseForSeek()
            104 -> video.resumeAfterSeek()
        }
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    /**
     * Out-of-range positions such as -1 or the item count give null instead of throwing.
     */
    fun getItemBean(position: Int): MediaContentBean? =
        if (position < 0 || position >= mMediaList.size) null else mMediaList[position]

    /**
     * Returns -1 when the bean is not in the list.
     */
    fun getItemIndex(mediaBean: MediaContentBean): Int = mMediaList.indexOf(mediaBean)

    fun updateData(mediaList: List<MediaContentBean>?) {
        // A null list is ignored, and the current pages stay.
        if (mediaList == null) return
        mMediaList.clear()
        mMediaList.addAll(mediaList)
        notifyDataSetChanged()
    }

    fun removeItem(mediaBean: MediaContentBean) {
        // The lookup goes by equals. A missing bean is a no-op, and a found one is removed with
        // only its page notified.
        val index = mMediaList.indexOf(mediaBean)
        if (index >= 0) {
            mMediaList.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun setOnAlbumContentAdapterListener(listener: OnAlbumContentAdapterListener) {
        this.listener = listener
    }

    private fun switchImmersionMode(isImmersed: Boolean, isAnimate: Boolean) {
        // An unchanged value returns early, so repeated calls, for example several play starts,
        // notify the listener only once.
        if (this.isImmersed == isImmersed) return
        this.isImmersed = isImmersed
        listener?.onSwitchImmersionMode(isImmersed, isAnimate)
    }

    private class PhotoHolder(val view: ZoomableDraweeView) : RecyclerView.ViewHolder(view)

    private class VideoHolder(val view: LocalAlbumVideoView) : RecyclerView.ViewHolder(view)
}
