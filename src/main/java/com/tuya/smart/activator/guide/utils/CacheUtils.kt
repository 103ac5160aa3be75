/*
 * Stores objects as JSON bytes in files under a "dt" folder of a deletable cache directory, and
 * reads them back as one object or as a list. Every file name goes through getCacheFile, which
 * appends the version and the current language. Writers and readers must therefore pass the same
 * pathName, and files written under another version or language are not found.
 */
package com.tuya.smart.activator.guide.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.TyCommonUtil
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.utils.FileUtil
import com.syteno.stencil.utils.StorageUtil
import java.io.File

object CacheUtils {
    private val CACHE_DT_PATH = File.separator + "dt"
    /**
     * Part of every cache file name, so changing it leaves files written under the old value
     * unread.
     */
    const val version: String = "2"

    fun getCachePath(): String {
        return StorageUtil.getTuyaDeletableCacheDirectory() + CACHE_DT_PATH + File.separator
    }

    /**
     * Example: pathName "brand" gives the cache path, then "brand2", then the language string.
     */
    fun getCacheFile(pathName: String): String {
        //获取分类缓存
        return getCachePath() + pathName + version + TyCommonUtil.getLang(TuyaSdk.getApplication())
    }

    fun isFileExist(pathName: String): Boolean {
        val dataFile = File(pathName)
        return dataFile.exists()
    }

    /**
     * 存储对象缓存数据
     * @param obj 缓存对象
     * @param pathName 缓存文件名称
     */
    fun setCacheData(obj: Any, pathName: String) {
        val cacheDir = File(getCachePath())
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val data = JSON.toJSONBytes(obj)
        val success = FileUtil.byteToFile(data, getCacheFile(pathName))
        // A failed write removes the whole cache folder, not only this file.
        if (!success) {
            FileUtil.delete(cacheDir)
        }
    }

    /**
     * 读取对象缓存数据
     * @param pathName 缓存文件名称
     * @param clazz 要解析的缓存类泛型
     */
    fun <T> parseCacheData(pathName: String, clazz: Class<T>): T? {
        var obj: Any? = null
        // When the file is missing, parsing is skipped and null is returned.
        if (isFileExist(getCacheFile(pathName))) {
            val orgCaChe = FileUtil.readTxtFile(getCacheFile(pathName))
            try {
                obj = JSONObject.parseObject(orgCaChe, clazz)
            } catch (e: Exception) {
                return null
            }

        }
        // Null when nothing was parsed.
        return clazz.cast(obj)
    }

    /**
     * 读取List对象缓存数据
     * @param pathName 缓存文件名称
     * @param clazz 要解析的缓存类泛型
     */
    fun <T> parseCacheArrayData(pathName: String, clazz: Class<T>): List<T>? {
        var obj: Any? = null
        if (isFileExist(getCacheFile(pathName))) {
            val orgCaChe = FileUtil.readTxtFile(getCacheFile(pathName))
            try {
                obj = JSONObject.parseArray(orgCaChe, clazz)
            } catch (exception: Exception) {
                return null
            }

        }
        // The list from parseArray is cast to List<T> without checking its elements; a missing
        // file leaves obj null and gives null.
        return if (obj is List<*>) (obj as List<T>) else null
    }

}
