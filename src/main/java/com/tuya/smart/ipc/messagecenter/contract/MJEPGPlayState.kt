/*
 * Lists the playback states a model reports through getPlayState.
 */
package com.tuya.smart.ipc.messagecenter.contract

enum class MJEPGPlayState {
    STATE_PLAYING, STATE_PAUSED, STATE_STOP, STATE_ERROR, STATE_COMPLETED, STATE_IDLE
}
