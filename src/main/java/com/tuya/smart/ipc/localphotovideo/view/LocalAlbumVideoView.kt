/*
 * Stacks a VideoView, a cover image above it and a centred play/stop button on top, so the cover
 * hides the video until playback starts. setData binds an item and resets state, startVideo plays
 * only a file that exists, and stopVideo pauses. While the video plays, a posted task reports
 * position and duration in milliseconds every 500 ms; stopping, completion and detaching remove
 * it.
 */
package com.tuya.smart.ipc.localphotovideo.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.localphotovideo.bean.MediaContentBean
import java.io.File

/**
 * A video page of the device album: its cover (loaded, and the video fetched, by the cover
 * listener) with a play button; once the video file is on the phone it plays in place.
 */
class LocalAlbumVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Shows the cover of a video item (fetching the video as needed) and tells where its file is. */
    interface ShowVideoCoverListener {
        fun showVideoCover(view: DraweeView<GenericDraweeHierarchy?>, bean: MediaContentBean)
        fun getVideoPath(bean: MediaContentBean): String
    }

    interface OnProgressListener {
        fun onPlayStateChanged(isPlaying: Boolean)
        fun onProgressChanged(progress: Int, max: Int)
    }

    private val videoView = VideoView(context)
    private val cover = SimpleDraweeView(context)
    private val controller = ImageView(context)
    /**
     * Path the listener gave for the bound item; it is null when no listener was given, and then
     * startVideo never plays.
     */
    private var path: String? = null
    /**
     * Path last handed to the VideoView, so a start after a pause doesn't set the path again and
     * keeps the position.
     */
    private var loadedPath: String? = null
    private var progressListener: OnProgressListener? = null
    /**
     * Records whether pauseForSeek found the video playing, so resumeAfterSeek restarts only what
     * it paused.
     */
    private var resumeOnSeekEnd = false
    private val progressTask = object : Runnable {
        override fun run() {
            // Reschedules itself only while playing, so a pause that leaves the task posted, as
            // pauseForSeek does, ends the loop on its next run.
            if (videoView.isPlaying) {
                progressListener?.onProgressChanged(videoView.currentPosition, videoView.duration)
                postDelayed(this, 500)
            }
        }
    }

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val size = (64 * resources.displayMetrics.density).toInt()
        controller.setImageResource(R.drawable.local_album_start)
        controller.contentDescription = "play"
        addView(controller, LayoutParams(size, size, Gravity.CENTER))
        // The button toggles on the VideoView's own playing state, not on a stored flag.
        controller.setOnClickListener { if (videoView.isPlaying) stopVideo() else startVideo() }
        videoView.setOnCompletionListener { stopVideo() }
    }

    fun setData(bean: MediaContentBean, listener: ShowVideoCoverListener?, progressListener: OnProgressListener) {
        // Stops the previous item first, so its progress task is removed and the listener hears
        // the stop before the new item is bound.
        stopVideo()
        this.progressListener = progressListener
        path = listener?.getVideoPath(bean)
        loadedPath = null
        cover.visibility = View.VISIBLE
        listener?.showVideoCover(cover, bean)
    }

    /** Plays the video when its file is on the phone; returns whether it started. */
    fun startVideo(): Boolean {
        val file = path?.let { File(it) }
        // Returns false with nothing changed while the video isn't on the phone yet.
        if (file == null || !file.isFile) return false
        if (loadedPath != file.path) {
            videoView.setVideoPath(file.path)
            loadedPath = file.path
        }
        cover.visibility = View.GONE
        controller.setImageResource(R.drawable.local_album_stop)
        videoView.start()
        progressListener?.onPlayStateChanged(true)
        post(progressTask)
        return true
    }

    fun stopVideo() {
        removeCallbacks(progressTask)
        // Pauses rather than stopping playback, so the position is kept for the next start.
        if (videoView.isPlaying) videoView.pause()
        controller.setImageResource(R.drawable.local_album_start)
        progressListener?.onPlayStateChanged(false)
    }

    fun seekTo(progress: Int) {
        videoView.seekTo(progress)
    }

    fun pauseForSeek() {
        resumeOnSeekEnd = videoView.isPlaying
        if (resumeOnSeekEnd) videoView.pause()
    }

    fun resumeAfterSeek() {
        if (resumeOnSeekEnd) {
            videoView.start()
            post(progressTask)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(progressTask)
        // Releases the player; clearing loadedPath makes a later startVideo set the path again.
        videoView.stopPlayback()
        loadedPath = null
    }
}
