/*
 * Measures and deletes a fixed set of cache locations. getCacheDir builds the path list,
 * getCacheSize passes it to StorageUtil for a size string, and clearCache checks the context and
 * then submits doClearCache, which deletes each listed path, to the ThreadEnv.io() executor.
 */
package com.tuya.smart.clearcache

import android.content.Context
import android.os.Environment
import com.tuya.smart.android.common.utils.FileUtil
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.clearcache.api.ClearCacheService
import com.syteno.stencil.utils.StorageUtil
import java.io.File

class ClearCacheServiceImpl : ClearCacheService() {
    override fun getCacheSize(mContext: Context): String {
        return StorageUtil.getStorageSizeForM(getCacheDir(mContext))
    }

    /**
     * The list is rebuilt on every call, so sizing and clearing always cover the same five paths,
     * and both callers pass a non-null context.
     */
    private fun getCacheDir(mContext: Context?): List<String> {
        val mCacheDirList = ArrayList<String>()
        mCacheDirList.add(StorageUtil.getTuyaCacheDirectory() + "/h5")
        mCacheDirList.add(StorageUtil.getTuyaCacheDirectory() + "/i18n")
        mCacheDirList.add(StorageUtil.getTuyaDeletableCacheDirectory())
        mCacheDirList.add(StorageUtil.getInternalCacheDirectory(mContext, null).absolutePath + "/splash")
        mCacheDirList.add(Environment.getExternalStorageDirectory().absolutePath + "/Camera/Cache/")
        return mCacheDirList
    }

    private fun doClearCache(mContext: Context?) {
        val cachePathList = getCacheDir(mContext)
        for (path in cachePathList) {
            val cacheFile = File(path)
            FileUtil.delete(cacheFile)
        }
    }

    override fun clearCache(mContext: Context?) {
        // A null context is rejected before anything is scheduled, so the error reaches the caller
        // rather than the worker.
        if (mContext == null) {
            throw IllegalArgumentException("Context must be a non-null value!!")
        }
        ThreadEnv.io().execute(Runnable { doClearCache(mContext) })
    }
}
