/*
 * Intent extra key names and a result code of 100, held as static constants.
 */
package com.tuya.smart.ipc.localphotovideo.utils;

public class LocalAlbumConstant {

    public static final String ACTIVITY_EXTRA_POSITION = "position";
    public static final String ACTIVITY_EXTRA_BEAN_LIST = "mediaBeanList";

    public static final int RESULT_DELETE = 100;
}
