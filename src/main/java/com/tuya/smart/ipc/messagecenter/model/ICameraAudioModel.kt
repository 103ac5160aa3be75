/*
 * Adds audio calls to IMediaPlayerModel's pause and destroy. The two playAudio forms differ only
 * in a starting progress, and deleteMessage takes a list of message ids.
 */
package com.tuya.smart.ipc.messagecenter.model

/**
 * An audio message's player: it plays the message's audio from the cloud, pauses, resumes and stops
 * it, and deletes the message; results arrive on the presenter's handler.
 */
interface ICameraAudioModel : IMediaPlayerModel {
    fun playAudio(audioUrl: String, encryptKey: String, progress: Int)

    fun playAudio(audioUrl: String, encryptKey: String)

    fun pauseAudio()

    fun resumeAudio()

    fun stopAudio()

    fun onStopAudio()

    fun onResume()

    fun deleteMessage(ids: List<String>)
}
