/*
 * Abstract microservice contract for reading the cache size and clearing the cache, where
 * clearCache takes a nullable context.
 */
package com.tuya.smart.clearcache.api

import android.content.Context
import com.tuya.smart.api.service.MicroService

abstract class ClearCacheService : MicroService() {
    abstract fun getCacheSize(mContext: Context): String
    abstract fun clearCache(mContext: Context?)
}
