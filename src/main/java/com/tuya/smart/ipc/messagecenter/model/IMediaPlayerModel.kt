/*
 * Lifecycle calls shared by the audio and video message models.
 */
package com.tuya.smart.ipc.messagecenter.model

/**
 * A message media player's model: it leaves the player's listener while the page is paused and
 * releases the player with the page.
 */
interface IMediaPlayerModel {
    fun onPause()

    fun onDestroy()
}
