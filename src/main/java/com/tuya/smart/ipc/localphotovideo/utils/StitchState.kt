/*
 * Enumerates the idle, downloading, stitching, uploading and canceled states of stitching work.
 */
package com.tuya.smart.ipc.localphotovideo.utils

enum class StitchState {
    IDLE,
    DOWNLOADING,
    STITCHING,
    UPLOADING,
    CANCELED
}
