/*
 * Builds a looping SimpleExoPlayer for a video URL in two ways. The first overload binds the
 * player to a PlayerView and queues a progressive media source, but it neither prepares nor starts
 * playback, so the caller must call prepare() and play(). The second uses the older factory and an
 * extractor source, prepares right away and starts playing once ready. Both overloads register the
 * caller's listener before media is set, so early state events reach it.
 */
package com.tuya.smart.tuyasmart_videocutter.player

import android.content.Context
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

/**
 * Creates an exo player bound to the given view, looping the video.
 * @param context
 * @param videoUrl video link
 * @param listener player event listener
 */
fun initPlayer(
    context: Context,
    videoUrl: String,
    playerView: PlayerView,
    listener: Player.EventListener
): SimpleExoPlayer {
    val dataSourceFactory = DefaultDataSourceFactory(context, "luedong")
    val player = SimpleExoPlayer.Builder(context).build()

    //PlayerView
    playerView.visibility = View.VISIBLE
    playerView.player = player
    player.addListener(listener)
    // REPEAT_MODE_ALL restarts the single item when it ends, so the video loops.
    player.repeatMode = Player.REPEAT_MODE_ALL
    // media source
    val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
    val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
        .createMediaSource(mediaItem)
    // setMediaSource only queues the source, and the player stays idle until prepare() is called.
    player.setMediaSource(mediaSource)
    return player
}
@Suppress("DEPRECATION")
fun initPlayer(context: Context, videoUrl: String, listener: Player.EventListener): SimpleExoPlayer {
    val dataSourceFactory = com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, "luedong")
    // create the player
    val player = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
    player.addListener(listener)
    // configure the player
    player.repeatMode = Player.REPEAT_MODE_ALL
    // With playWhenReady set before prepare, playback begins as soon as enough media is buffered.
    player.playWhenReady = true
    // media source
    val mVideoSource: MediaSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(
        Uri.parse(videoUrl)!!)
    player.prepare(mVideoSource)
    return player
}
