/*
 * Declares how the video cutter drives its player: setup, binding to a PlayerView, loading a file
 * path, play, pause, seek, speed, frame preview and release.
 */
package com.tuya.smart.tuyasmart_videocutter.player

import com.google.android.exoplayer2.ui.PlayerView

/** The video cutter's player: made, set up, shown in a view, fed a file, played, paused, sought. */
interface VideoPlayer {
    fun initPlayer()

    fun setupPlayer()

    fun setPlayerView(playerView: PlayerView)

    fun setMediaSource(mediaPath: String)

    fun pausePlayer()

    fun startPlayer()

    fun seekToPosition(position: Long)

    /**
     * Read back as Int, while seekToPosition takes a Long.
     */
    fun getPlayerCurrentPosition(): Int

    fun getDuration(): Int

    fun setPlaySpeed(speed: Float)

    fun enableFramePreviewMode()

    fun releasePlayer()

    fun isPlaying(): Boolean
}
