/*
 * Holds one track from the media store; time is an already formatted m:ss string.
 */
package com.tuya.smart.audiospectrum.api.bean

data class Song(
    val id: Long,
    val name: String,
    val path: String,
    val singer: String,
    val time: String
)
