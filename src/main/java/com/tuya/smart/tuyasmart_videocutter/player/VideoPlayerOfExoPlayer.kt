/*
 * Wraps a SimpleExoPlayer behind the VideoPlayer interface, so callers control playback through
 * plain calls. The expected order is initPlayer to create the player, then setupPlayer,
 * setPlayerView and setMediaSource, and then startPlayer. Every other call goes through the
 * nullable reference, so before initPlayer it does nothing or returns a default. Position and
 * duration are narrowed from Long to Int, and both return 0 when there is no player.
 */
package com.tuya.smart.tuyasmart_videocutter.player

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class VideoPlayerOfExoPlayer(private val context: Context) : VideoPlayer {

    companion object {
        const val TAG = "VideoPlayerOfExoPlayer"
        const val PREVIEW_MODE_MS_SHORT = 100
        const val PREVIEW_MODE_MS_LONG = 250
    }

    /**
     * This is an empty anonymous subclass, so it keeps the default callbacks of
     * Player.DefaultEventListener.
     */
    @Suppress("DEPRECATION")
    private var listener: Player.DefaultEventListener = object : Player.DefaultEventListener() {}

    private var mExoPlayer: SimpleExoPlayer? = null

    // time span used in frame preview mode, in ms
    private var previewModeTimeMs = PREVIEW_MODE_MS_LONG

    override fun initPlayer() {
        mExoPlayer = SimpleExoPlayer.Builder(context).build()
    }

    override fun setupPlayer() {
        mExoPlayer?.addListener(listener)
        mExoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
    }

    override fun setPlayerView(playerView: PlayerView) {
        // If initPlayer has not run yet, this binds the view to null.
        playerView.player = mExoPlayer
    }

    override fun setMediaSource(mediaPath: String) {
        val mediaItem = MediaItem.fromUri(Uri.parse(mediaPath))
        mExoPlayer?.setMediaItem(mediaItem)
    }

    override fun pausePlayer() {
        mExoPlayer?.pause()
    }

    override fun startPlayer() {
        // prepare() runs before every play(), so a media item set through setMediaSource is loaded
        // without a separate prepare step.
        mExoPlayer?.prepare()
        mExoPlayer?.play()
    }

    override fun seekToPosition(position: Long) {
        mExoPlayer?.seekTo(position)
    }

    override fun getPlayerCurrentPosition(): Int {
        return mExoPlayer?.currentPosition?.toInt() ?: 0
    }

    override fun getDuration(): Int {
        return mExoPlayer?.duration?.toInt() ?: 0
    }


    override fun setPlaySpeed(speed: Float) {
        val playParameter = PlaybackParameters(speed) //speed=1f for normal play
        // Speeds above 1f play faster and speeds below 1f play slower.
        mExoPlayer?.playbackParameters = playParameter  //1f for normal speed
    }

    override fun enableFramePreviewMode() {
        previewModeTimeMs = PREVIEW_MODE_MS_SHORT
    }

    override fun releasePlayer() {
        // After release the player cannot be used again, and initPlayer must create a new one.
        mExoPlayer?.release()
    }

    override fun isPlaying(): Boolean {
        return mExoPlayer?.isPlaying == true
    }

}
