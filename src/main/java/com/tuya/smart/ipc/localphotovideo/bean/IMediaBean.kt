package com.tuya.smart.ipc.localphotovideo.bean

/** The device album's rows are the album list's rows: a day's label or a media item. */
typealias IMediaBean = com.tuya.smart.album.bean.IMediaBean
