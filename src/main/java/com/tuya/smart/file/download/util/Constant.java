/*
 * Defines a single public string constant, TAG.
 */
package com.tuya.smart.file.download.util;

public class Constant {

    public static final String TAG = "file_download";
}
