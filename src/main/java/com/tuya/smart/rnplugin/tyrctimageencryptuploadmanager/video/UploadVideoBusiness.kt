/*
 * Wraps two asynchronous, session-bound API requests made through Business.asyncRequest. The
 * storage path requests send a device ID, file name, size and a MIME type built from a subtype,
 * and they return a StorageSign that holds the upload URL and headers. saveToServer registers an
 * uploaded image and video, which are passed as JSON strings, and returns the new file ID as a
 * String. Each result reaches the caller only through the listener.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video

import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign

class UploadVideoBusiness : Business() {

    companion object{
        /**
         * add file
         */
        const val API_FILE_ADD = "tuya.m.photo.file.add"
        /**
         * get file storage path
         */
        const val API_FILE_STORAGE = "tuya.m.photo.file.path"
    }

    /**
     * 根据文件名称获取存储空间的上传路径
     * fileName 本地文件名称，包含文件扩展名。如：myPhoto.jpg
     */
    fun getImageStoragePath(devId:String,fileName:String,subType:String,fileSize:Long,listener: ResultListener<StorageSign>) {
        // The storage path API is called at version "1.0".
        val apiParams = ApiParams(API_FILE_STORAGE, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("fileName", fileName)
        apiParams.putPostData("size", fileSize)
        // The MIME type is built from the subtype, so "jpeg" gives "image/jpeg".
        apiParams.putPostData("contentType", "image/".plus(subType))
        asyncRequest(apiParams, StorageSign::class.java, listener)
    }

    /**
     * 根据文件名称获取存储空间的上传路径
     * fileName 本地文件名称，包含文件扩展名。如：myPhoto.jpg
     */
    fun getVideoStoragePath(devId:String,fileName:String,subType:String,fileSize:Long,listener: ResultListener<StorageSign>) {
        val apiParams = ApiParams(API_FILE_STORAGE, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("fileName", fileName)
        apiParams.putPostData("size", fileSize)
        // Same request as the image variant except for the prefix, so "mp4" gives "video/mp4".
        apiParams.putPostData("contentType", "video/".plus(subType))
        asyncRequest(apiParams, StorageSign::class.java, listener)
    }

    /**
     * 上传文件后保存到服务端接口
     */
    fun saveToServer(devId:String,title:String,imageJson:String,videoJson:String,listener: ResultListener<String>) {
        // The add API is called at version "3.0".
        val apiParams = ApiParams(API_FILE_ADD, "3.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("title", title)
        // The image and video metadata arrive already serialized as JSON and are posted as plain
        // values.
        apiParams.putPostData("image", imageJson)
        apiParams.putPostData("video", videoJson)
        // The result is parsed as a String; UploadImpl turns it into a Long file ID.
        asyncRequest(apiParams, String::class.java, listener)
    }

}
