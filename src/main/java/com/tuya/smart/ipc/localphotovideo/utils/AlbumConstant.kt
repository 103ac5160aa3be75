/*
 * Integer event codes for the local album, numbered 100 through 121 with no gaps or repeats. They
 * cover download, thumbnail and original image display, item status, deleting files, connecting,
 * listing all files and P2P online checks, so a receiver can switch on a single value.
 */
package com.tuya.smart.ipc.localphotovideo.utils

const val DOWNLOADING = 100

const val DOWNLOAD_SUC = 101

const val DOWNLOAD_FAILED = 102

const val DOWNLOAD_BEGIN = 103

const val SHOW_THUMBNAIL_IMG = 104

const val SHOW_ORIGIN_IMG_SUC = 105

const val SHOW_ORIGIN_IMG_FAILED = 106

const val UPDATE_IMG_ITEM_STATUS = 107

const val DOWNLOAD_IMG_FAILED = 108

const val DELETE_FILE_BEGIN = 109

const val DELETE_FILE_SUC = 110

const val DELETE_FILE_ERROR = 111

const val CONNECT_SUC = 112

const val CONNECT_FAILED = 113

const val FIND_ALL_FILES_BEGIN = 114

const val FIND_ALL_FILES_SUCCESS = 115

const val FIND_ALL_FILES_ERROR = 116

const val DELETE_ALL_FILE_SUC = 117


//核对设备是否在线
const val P2P_CHECK_CONNECTING = 118
const val P2P_CHECK_CONNECT_SUC = 119
const val P2P_CHECK_CONNECT_FAILED = 120
const val P2P_CHECK_DEVICE_OFFLINE = 121
