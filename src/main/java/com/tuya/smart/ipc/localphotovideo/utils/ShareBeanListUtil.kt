/*
 * Holds one process-wide, nullable, mutable album list that any caller may read or replace.
 */
package com.tuya.smart.ipc.localphotovideo.utils

import com.tuya.smart.ipc.localphotovideo.bean.LocalAlbumBean

object ShareBeanListUtil {
    /**
     * 全局共享的相册数据列表
     */
    var data: MutableList<LocalAlbumBean>? = null
}
