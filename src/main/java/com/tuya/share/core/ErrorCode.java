/*
 * Integer codes, 10000 to 10008, that ShareCallback.onError receives to tell failure causes apart.
 */
package com.tuya.share.core;

/**
 * 错误码
 */
interface ErrorCode {

    int QQ_UNINSTALL = 10000;

    int WX_UNINSTALL = 10001;

    int WX_LOW_VERSION = 10002;

    int WB_UNINSTALL = 10003;

    int IMG_NOT_FOUND = 10004;

    int IMG_DOWNLOAD_ERROR = 10005;

    int RESOURCE_ERROR = 10006;

    int NETWORK_ERROR = 10007;

    int OTHERS = 10008;
}
