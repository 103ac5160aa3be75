/*
 * Plays one MediaBean's video in a TextureView through a MediaPlayer, showing the same URI as a
 * Fresco cover image until playback or seeking begins. setData stores the bean and pauses
 * playback. If the surface already exists, it rebuilds the player at once; otherwise
 * onSurfaceTextureAvailable builds it when the surface appears. Once playing, a 16 ms timer
 * reports position and duration to OnAlbumVideoViewListener. A seek bar drives
 * onStartTrackingTouch, onProgressChanged and onStopTrackingTouch in that order, sharing
 * shouldRestorePlaying. The player is released only when the surface is destroyed.
 */
package com.tuya.smart.album.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tuya.smart.album.R
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.android.common.utils.L

import kotlinx.android.synthetic.main.view_camera_album_video.view.*

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class AlbumVideoView : ConstraintLayout, TextureView.SurfaceTextureListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

    companion object {
        private const val TAG = "AlbumVideoView"
    }

    private var mMediaBean: MediaBean? = null
    private var mMediaPlayer: MediaPlayer? = null
    private var mUpdateTimer: Timer? = null
    private var mControllerViewAnimator: ViewPropertyAnimator? = null
    /**
     * Set only by onStartTrackingTouch when the video was playing, and cleared by
     * onStopTrackingTouch, which then resumes playback.
     */
    private var shouldRestorePlaying: Boolean = false
    /**
     * Records the last requested cover state rather than the animated alpha, so seeking hides the
     * cover only the first time.
     */
    private var isVideoCoverVisible = true
    private var onAlbumVideoViewListener: OnAlbumVideoViewListener? = null

    interface OnAlbumVideoViewListener {
        fun onStartVideoWhenStopTrackingTouch()
        fun onProgressChanged(progress: Int, max: Int)
        fun onPlayStateChanged(isPlaying: Boolean)
    }

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_camera_album_video, this)
        initVideoPlayer()
    }

    private fun initVideoPlayer() {
        resetVideoPlayerStatus()
        mg_controller.setOnClickListener {
            // While playing, the control is faded to alpha 0 or is mid-fade, so a tap goes to this
            // view's own click handling instead of pausing. Only a fully shown control toggles
            // playback.
            if (mg_controller.alpha != 1f) {
                performClick()
            } else {
                if (isPlaying()) {
                    stopVideo()
                } else {
                    startVideo()
                }
                onAlbumVideoViewListener?.onPlayStateChanged(isPlaying())
            }
        }
        mg_video_view.surfaceTextureListener = this
    }

    /**
     * 重置播放器状态
     */
    private fun resetVideoPlayerStatus() {
        setVideoCoverVisibility(true)
        // Does nothing before the surface exists, because the player is still null.
        mMediaPlayer?.seekTo(0)
    }

    /**
     * 视频播放所需回调接口
     * @param listener
     */
    fun setOnAlbumVideoViewListener(listener: OnAlbumVideoViewListener) {
        this.onAlbumVideoViewListener = listener
    }

    /**
     * 视频播放所需初始化数据，设置视频cover和视频地址到播放器
     * @param mediaBean
     */
    fun setData(mediaBean: MediaBean?) {
        this.mMediaBean = mediaBean
        // Pauses the old video before the bean is replaced; it does nothing if the video is not
        // playing.
        stopVideo()
        resetVideoPlayerStatus()
        mMediaBean?.let {
            val mediaUri = it.mediaUri
            mediaUri?.let { url ->
                mg_video_view.surfaceTexture?.let { texture ->
                    mMediaPlayer?.release()
                    mMediaPlayer = null
                    // An existing surface will not fire the available callback again, so the
                    // callback is invoked directly to build a player for the new URI.
                    onSurfaceTextureAvailable(texture, mg_video_view.width, mg_video_view.height)
                }
                // The cover is loaded from the video URI itself, so Fresco supplies the still
                // frame shown before playback.
                val request = ImageRequestBuilder.newBuilderWithSource(url)
                        .build()
                val controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .build()
                mg_video_cover.controller = controller
            }
        }
    }

    /**
     * 判断视频是否正在播放
     * @return
     */
    fun isPlaying(): Boolean = mMediaPlayer?.isPlaying ?: false

    /**
     * 开始播放视频
     */
    fun startVideo() {
        // Repeated calls while playing would otherwise start another progress timer.
        if (isPlaying()) return
        L.d(TAG, "startVideo")
        setVideoCoverVisibility(false)
        setPlayerControllerState(false)
        mMediaPlayer?.start()
        monitorProgress()
    }

    /**
     * 停止播放视频
     */
    fun stopVideo() {
        if (!isPlaying()) return
        L.d(TAG, "stopVideo")
        setPlayerControllerState(true)
        if (isPlaying()) mMediaPlayer?.pause()
    }

    /**
     * 沉浸模式交互回调
     * @param isImmersed
     * @param isAnimate 是否需要动画
     */
    fun onImmersionModeChanged(isImmersed: Boolean, isAnimate: Boolean) {

        val targetControllerAlpha = if (isImmersed) 0f else 1f

        // Fades only while playing, over 300 ms; when paused, the control stays fully visible.
        // When isAnimate is false, nothing changes at all.
        if (isAnimate && isPlaying()) {
            mControllerViewAnimator?.cancel()
            mControllerViewAnimator = mg_controller.animate()
                    .alpha(targetControllerAlpha)
                    .setDuration(300)
            mControllerViewAnimator?.start()
        }
    }

    /**
     * 切换player状态
     * @param isPause 播放还是暂停
     */
    private fun setPlayerControllerState(isPause: Boolean) {
        // Starting shows the start drawable and fades the control out over 400 ms. Pausing cancels
        // that fade and restores alpha 1, which the click handler relies on to toggle playback.
        if (!isPause) {
            mg_controller.setBackgroundResource(R.drawable.local_album_start)
            mControllerViewAnimator = mg_controller.animate()
                    .alpha(0f)
                    .setDuration(400)
            mControllerViewAnimator?.start()
        } else {
            mControllerViewAnimator?.cancel()
            mg_controller.alpha = 1f
            mg_controller.setBackgroundResource(R.drawable.local_album_stop)
        }
    }

    /**
     * 视频cover控制显隐
     * @param isVisible
     */
    private fun setVideoCoverVisibility(isVisible: Boolean) {
        isVideoCoverVisible = isVisible
        if (isVisible) {
            mg_video_cover.alpha = 1f
        } else {
            // Hiding fades over 400 ms, but showing is immediate so the cover covers a reset frame
            // at once.
            mg_video_cover.animate()
                    .alpha(0f)
                    .setDuration(400)
                    .start()
        }
    }

    /**
     * 监听播放进度变化回传给调用者
     */
    private fun monitorProgress() {
        // The TimerTask runs off the UI thread every 16 ms and posts each read to the UI thread.
        // It cancels the timer held in mUpdateTimer as soon as playback is no longer running, for
        // example after a pause or completion.
        mUpdateTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    post {
                        if (isPlaying() && mMediaPlayer != null) {
                            onAlbumVideoViewListener?.onProgressChanged(mMediaPlayer!!.currentPosition, mMediaPlayer!!.duration)
                        } else {
                            mUpdateTimer?.cancel()
                        }
                    }
                }
            }, 0L, 16L)
        }
    }

    /**
     * Activity从后台返回时重置状态
     */
    fun onActivityRestart() {
        stopVideo()
        // Needed because stopVideo returns early when the video is already paused, which would
        // leave the control hidden.
        setPlayerControllerState(true)
        resetVideoPlayerStatus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Rewinds and shows the cover but keeps the player; the player is released in
        // onSurfaceTextureDestroyed.
        resetVideoPlayerStatus()
    }

    /**
     * 外部控制进度条调用
     * @param value
     */
    fun onProgressChanged(value: Int) {
        // Once the user scrubs, the frame at the seek position is shown in place of the cover.
        if (isVideoCoverVisible) {
            setVideoCoverVisibility(false)
        }
        mMediaPlayer?.seekTo(value)
    }

    fun onStartTrackingTouch() {
        // Shows the control and pauses during the drag, remembering whether to resume on release.
        setPlayerControllerState(true)
        if (isVideoCoverVisible) {
            setVideoCoverVisibility(false)
        }
        if (isPlaying()) {
            shouldRestorePlaying = true
            mMediaPlayer?.pause()
        }
    }

    fun onStopTrackingTouch() {
        if (shouldRestorePlaying) {
            setPlayerControllerState(false)
            shouldRestorePlaying = false
            // Playback resumes 100 ms after release, while the listener is told immediately.
            postDelayed({
                startVideo()
            }, 100)
            onAlbumVideoViewListener?.onStartVideoWhenStopTrackingTouch()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning true lets the TextureView release the SurfaceTexture; the player is dropped so
        // later calls become no-ops until a new surface arrives.
        mMediaPlayer?.release()
        mMediaPlayer = null
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        val s = Surface(surface)
        try {
            mMediaBean?.let {
                val mediaUri = it.mediaUri
                mediaUri?.let { url ->
                    mMediaPlayer = MediaPlayer()
                    mMediaPlayer?.setDataSource(context, url)
                    mMediaPlayer?.setSurface(s)
                    // prepare() runs synchronously on the calling thread, and the listeners are
                    // registered only after it returns. An exception from any step is printed, and
                    // mMediaPlayer keeps whatever it was assigned.
                    mMediaPlayer?.prepare()
                    mMediaPlayer?.setOnBufferingUpdateListener(this)
                    mMediaPlayer?.setOnCompletionListener(this)
                    mMediaPlayer?.setOnPreparedListener(this)
                    mMediaPlayer?.setOnVideoSizeChangedListener(this)
                    mMediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                }
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {

    }

    override fun onCompletion(mp: MediaPlayer?) {
        // Rewinds to 0, shows the cover and the play control, ready for a replay tap.
        resetVideoPlayerStatus()
        setPlayerControllerState(true)
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // Reports position 0 with the duration so a caller can set its seek bar range.
        if (mp != null) onAlbumVideoViewListener?.onProgressChanged(0, mp.duration)
    }

    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        mg_video_view.post {
            mMediaBean?.let {
                var w: Int
                var h: Int
                // Fits the video inside this view while keeping its aspect ratio. For a 1920x1080
                // video in a 1080x1920 view, the ratio 0.5625 is below 1.78, so w = 1080 and h =
                // 607. For a 1080x1920 video in a 1080x1080 view, the ratio 1.78 is above 1, so h
                // = 1080 and w = 607.
                val videoRatio = height.toFloat() / width.toFloat()
                if (videoRatio > this@AlbumVideoView.height.toFloat() / this@AlbumVideoView.width.toFloat()) {
                    h = this@AlbumVideoView.height
                    w = (width.toFloat() / height.toFloat() * h).toInt()
                } else {
                    w = this@AlbumVideoView.width
                    h = (height.toFloat() / width.toFloat() * w).toInt()
                }
                // The cast requires mg_video_view's parent in the layout to be a FrameLayout;
                // otherwise it throws ClassCastException.
                val layoutParams = mg_video_view.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = w
                layoutParams.height = h
                mg_video_view.layoutParams = layoutParams

                // The cover gets the same size so the image lines up exactly with the video frame.
                val videoCoverLayoutParams = mg_video_cover.layoutParams
                videoCoverLayoutParams.width = w
                videoCoverLayoutParams.height = h
                mg_video_cover.layoutParams = videoCoverLayoutParams
            }

        }
    }
}
