/*
 * The two display states of album content: normal or error.
 */
package com.tuya.smart.ipc.localphotovideo.view

enum class ContentViewState {

    /**
     * 正常显示相册内容
     */
    NORMAL,

    /**
     * 错误
     */
    ERROR
}
