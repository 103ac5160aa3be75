/*
 * Backs a RecyclerView of media pages, inflating a zoomable photo page or a video page for each
 * item and sending partial-update payloads on to the matching holder. Holders reach back to the
 * adapter through a WeakReference to flip the shared isImmersed flag, and the adapter reports that
 * flag to its listener only when it really changes. Callers drive video pages by posting one of
 * the PAYLOAD constants as the update payload; a bind with no payload falls through to a full
 * bind. Both data replacement and removal go through notifyDataChanged, so the listener hears of
 * every full refresh.
 */
package com.tuya.smart.album.adapter

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tuya.smart.album.R
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.album.view.AlbumVideoView
import com.tuya.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.tuya.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.tuya.smart.video.weiget.draweeview.ZoomableDraweeView

import java.lang.ref.WeakReference

class AlbumContentAdapter(private val mContext: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mMediaList = mutableListOf<MediaBean>()
    private var onAlbumContentAdapterListener: OnAlbumContentAdapterListener? = null
    /**
     * Shared immersion state for all pages. It starts false and changes only inside
     * switchImmersionMode(Boolean, Boolean).
     */
    private var isImmersed = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 2 is video, anything else is photo
        return if (viewType == 2) {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.camera_album_recycle_item_video,
                parent,
                false)
            // Holders keep the adapter only weakly, so every callback goes through get() and does
            // nothing once the adapter has been collected.
            VideoViewHolder(view, WeakReference(this))
        } else {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.camera_album_recycle_item_photo,
                parent,
                false)
            PhotoViewHolder(view, WeakReference(this))
        }
    }

    /**
     * Must agree with the check in onCreateViewHolder: 2 selects the video layout and 1 the photo
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = mMediaList[position]
        return if (bean.isVideo()) 2 else 1
    }

    override fun getItemCount(): Int {
        return mMediaList.size
    }

    /**
     * Both holder types implement IMediaViewHolder, so every created holder passes this check and
     * binds its bean.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IMediaViewHolder) {
            holder.onBindViewHolder(mMediaList[position])
        }
    }

    /**
     * Only payloads[0] is read; later payloads in the list and unknown values are ignored. For
     * example, a change at position 3 with PAYLOAD_SEEK_START calls onStartTrackingTouch if that
     * holder is a video, and does nothing for a photo.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            when (payloads[0]) {
                PAYLOAD_PAGE_SCROLLED -> {
                    if (holder is IMediaViewHolder) {
                        holder.onViewPagerScrolled()
                    }
                }

                PAYLOAD_PAGE_RESTART -> {
                    if (holder is VideoViewHolder) {
                        holder.onActivityRestart()
                    }
                }

                // The new progress is not carried in the payload. It is pulled from the listener,
                // so with no listener set nothing happens.
                PAYLOAD_SEEK_PROGRESS_CHANGED -> {
                    if (holder is VideoViewHolder) {
                        onAlbumContentAdapterListener?.let {
                            holder.onProgressChanged(it.getSeekBarProgress())
                        }
                    }
                }

                PAYLOAD_SEEK_START -> {
                    if (holder is VideoViewHolder) {
                        holder.onStartTrackingTouch()
                    }
                }

                PAYLOAD_SEEK_STOP -> {
                    if (holder is VideoViewHolder) {
                        holder.onStopTrackingTouch()
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Bounds-checked lookup. With five items, positions -1 and 5 both return null.
     */
    fun getItemBean(position: Int): MediaBean? {
        return if (position < 0 || mMediaList.size <= position) null else mMediaList[position]
    }

    /**
     * Matches by equals and returns the first match, or -1 when the bean is absent.
     */
    fun getItemIndex(mediaBean: MediaBean): Int {
        return mMediaList.indexOf(mediaBean)
    }

    /**
     * A null list leaves the current data and views untouched, while an empty list clears
     * everything. The elements are copied into mMediaList, so later changes to the caller's list
     * are not seen.
     */
    fun updateData(mediaList: List<MediaBean>?) {
        if (mediaList == null) {
            return
        }

        mMediaList.clear()
        mMediaList.addAll(mediaList)
        notifyDataChanged()
    }

    /**
     * Removes the first equal bean. The full refresh runs even when nothing was removed.
     */
    fun removeItem(mediaBean: MediaBean) {
        mMediaList.remove(mediaBean)
        notifyDataChanged()
    }

    private fun notifyDataChanged() {
        // RecyclerView is refreshed first, then the listener is told, so the listener sees the new
        // item count.
        notifyDataSetChanged()
        onAlbumContentAdapterListener?.onNotifyDataSetChanged()
    }

    fun setOnAlbumContentAdapterListener(listener: OnAlbumContentAdapterListener) {
        onAlbumContentAdapterListener = listener
    }

    /**
     * 切换沉浸模式
     */
    private fun switchImmersionMode() {
        // Tap-driven toggle; it always animates.
        switchImmersionMode(!isImmersed, true)
    }

    /**
     * 切换沉浸模式
     */
    internal fun switchImmersionMode(isImmersed: Boolean, isAnimate: Boolean) {
        // Guard so repeated requests are silent. For example, calling (true, false) while already
        // immersed neither changes state nor calls the listener.
        if (this.isImmersed == isImmersed) {
            return
        }
        this.isImmersed = isImmersed
        onAlbumContentAdapterListener?.onSwitchImmersionMode(isImmersed, isAnimate)
    }

    /**
     * 内容区相关回调
     */
    interface OnAlbumContentAdapterListener {
        /**
         * view pager列表刷新回调
         */
        fun onNotifyDataSetChanged()

        /**
         * 是否处于沉浸模式
         */
        fun onSwitchImmersionMode(isImmersed: Boolean, isAnimate: Boolean)

        /**
         * 视频播放进度回调
         */
        fun onVideoProgressChanged(progress: Int, max: Int)

        /**
         * 判断是否被选中
         */
        fun isSelected(mediaBean: MediaBean): Boolean

        /**
         * 获取seek bar进度
         */
        fun getSeekBarProgress(): Int
    }

    interface IMediaViewHolder {
        fun onViewPagerScrolled()

        fun onBindViewHolder(bean: MediaBean)

        var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?
    }

    /**
     * 显示图片的viewHolder
     */
    class PhotoViewHolder(itemView: View, mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?): RecyclerView.ViewHolder(itemView), IMediaViewHolder {
        override var mAlbumContentAdapter = mAlbumContentAdapter

        override fun onBindViewHolder(bean: MediaBean) {
            val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(bean.mediaUri)
                .build()
            val controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .build()

            // The returned controller is forced non-null, and zoom is capped at three times.
            val zoomableController = AnimatedZoomableControllerSupport.newInstance()!!
            zoomableController.setMaxScaleFactor(3f)

            itemView.findViewById<ZoomableDraweeView>(R.id.view_zoomable_image)
                .also {
                    it.setZoomableController(zoomableController)
                    // findViewById on a view whose own id matches returns that same view, so the
                    // image controller is set on the zoomable view found above.
                    it.findViewById<ZoomableDraweeView>(R.id.view_zoomable_image).also { zoomable ->
                        zoomable.controller = controller
                    }
                    it.setAllowTouchInterceptionWhileZoomed(false)
                    //双击事件拦截
                    val doubleTapGestureListener = DoubleTapGestureListener(it)
                    // Double taps are passed to the zoom listener, and a confirmed single tap
                    // toggles immersion.
                    it.setTapListener(object : GestureDetector.SimpleOnGestureListener() {
                        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                           return doubleTapGestureListener.onDoubleTapEvent(e)
                        }

                        override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
                            mAlbumContentAdapter?.get()?.switchImmersionMode()
                            // The tap is consumed even when the adapter is gone.
                            return true
                        }
                    })
                }
        }

        /**
         * Photos have no playback to stop.
         */
        override fun onViewPagerScrolled() {

        }
    }

    /**
     * 显示视频的viewHolder
     */
    class VideoViewHolder(itemView: View, mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?): RecyclerView.ViewHolder(itemView), IMediaViewHolder {
        override var mAlbumContentAdapter = mAlbumContentAdapter

        override fun onBindViewHolder(bean: MediaBean) {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).also { videoView ->
                videoView.setData(bean)
                // The toggle runs first, so the isImmersed read on the next line is the new state.
                videoView.setOnClickListener {
                    mAlbumContentAdapter?.get()?.also { adapter ->
                        adapter.switchImmersionMode()
                        videoView.onImmersionModeChanged(adapter.isImmersed, true)
                    }
                }
                videoView.setOnAlbumVideoViewListener(object : AlbumVideoView.OnAlbumVideoViewListener {
                    // Any play-state change, whether starting or stopping, forces immersion on
                    // without animation. The video view is told even if the adapter has been
                    // collected.
                    override fun onPlayStateChanged(isPlaying: Boolean) {
                        //视频播放时切换沉浸模式
                        mAlbumContentAdapter?.get()?.switchImmersionMode(true, false)
                        videoView.onImmersionModeChanged(true, false)
                    }

                    // Progress reaches the listener only for the bean it reports as selected, so
                    // other pages' videos do not move the shared seek bar.
                    override fun onProgressChanged(progress: Int, max: Int) {
                        mAlbumContentAdapter?.get()?.run {
                            onAlbumContentAdapterListener?.run {
                                if (this.isSelected(bean)) {
                                    mAlbumContentAdapter?.get()?.onAlbumContentAdapterListener?.onVideoProgressChanged(progress, max)
                                }
                            }
                        }
                    }

                    override fun onStartVideoWhenStopTrackingTouch() {
                        // Two seconds after seeking ends with playback resumed, immersion is
                        // turned on with animation, provided the adapter still exists then.
                        videoView.postDelayed({ mAlbumContentAdapter?.get()?.switchImmersionMode(true, true) }, 2000)
                    }
                })
            }
        }

        override fun onViewPagerScrolled() {
            // Leaving a page stops its video.
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).stopVideo()
        }

        fun onActivityRestart() {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).onActivityRestart()
        }

        /**
         * Each of these forwarders looks the video view up by id on every call.
         */
        fun onProgressChanged(value: Int) {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).onProgressChanged(value)
        }

        fun onStartTrackingTouch() {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).onStartTrackingTouch()
        }

        fun onStopTrackingTouch() {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).onStopTrackingTouch()
        }
    }

    /**
     * Partial-update payload codes read by onBindViewHolder with payloads. Their values must stay
     * distinct.
     */
    companion object {
        const val PAYLOAD_PAGE_SCROLLED = 100
        const val PAYLOAD_PAGE_RESTART = 101
        const val PAYLOAD_SEEK_PROGRESS_CHANGED = 102
        const val PAYLOAD_SEEK_START = 103
        const val PAYLOAD_SEEK_STOP = 104
    }
}
