/*
 * Holds the fields of an upload target; every field starts empty rather than null.
 */
package com.tuya.smart.ipc.localphotovideo.bean

/** Where to put an upload: the URL with its headers, the storage bucket and key, and the file's key. */
class UploadUrlGetBean {
    var url: String = ""
    var headers: Map<String, String> = HashMap()
    var bucket: String = ""
    var key: String = ""
    var localKey: String = ""
}
