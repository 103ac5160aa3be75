package com.tuya.smart.tuyasmart_videocutter.bean

/** A video of the media store: its title, file path, length in ms and size in bytes. */
class VideoItem(val title: String, val fullPath: String, val duration: Int, val size: Long)
