/*
 * Loads and caches iconfont assets per style name: getTypeface reads iconfont/<style>.ttf, and
 * getIconfontValue parses iconfont/<style>.json and maps a glyph name to its character. One
 * process-wide instance is built lazily under double-checked locking, with concurrent caches
 * shared by all callers. clearCache empties both caches and drops that instance.
 */
package com.tuya.smart.uibizcomponents.iconfonts

import android.content.Context
import android.graphics.Typeface
import com.alibaba.fastjson.JSONReader
import com.alibaba.fastjson.TypeReference
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap

/**
 * Font Manager
 */
class TypefaceManager private constructor(context: Context) {

    companion object {
        private const val TAG = "TypefaceManager"

        const val DEFAULT_ICONFONT_NAME = "default_iconfont"

        private const val ICONFONT_DIR = "iconfont"

        private const val DOT_TTF = ".ttf"

        private const val DOT_JSON = ".json"

        @Volatile
        private var mInstance: TypefaceManager? = null

        /**
         * 获取Font Manager实例
         */
        @JvmStatic
        fun instance(context: Context): TypefaceManager {
            // Only the first caller's application context is kept; later contexts are ignored
            // until clearCache resets the instance.
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = TypefaceManager(context)
                    }
                }
            }
            return mInstance as TypefaceManager
        }

    }

    // application context, resolved lazily
    private val mContext by lazy { context.applicationContext }

    // iconfont typeface cache
    private val mCache = ConcurrentHashMap<String, Typeface>()

    // iconfont value cache
    private val mIconfontCache = ConcurrentHashMap<String, TYUiBizIconfontBean>()

    /**
     * Clear Font Cache
     */
    fun clearCache() {
        mCache.clear()
        mIconfontCache.clear()
        mInstance = null
    }

    /**
     * Get Font Typeface
     */
    @JvmOverloads
    fun getTypeface(styleKey: String? = DEFAULT_ICONFONT_NAME): Typeface? {
        val key = styleKey ?: DEFAULT_ICONFONT_NAME
        var typeface: Typeface? = mCache[key]
        try {
            if (typeface == null) {
                // With a null or default key this opens the asset path
                // iconfont/default_iconfont.ttf, since File.separator is '/' on Android.
                typeface = Typeface.createFromAsset(
                    mContext.assets,
                    ICONFONT_DIR + File.separator + key + DOT_TTF
                )
                mCache[key] = typeface
            }
        } catch (e: Exception) {
            // A failed load is not cached, so later calls for that style retry the asset and
            // return null again.
            e.printStackTrace()
        }
        return typeface
    }

    /**
     * Get Font Iconfont Value
     */
    @JvmOverloads
    fun getIconfontValue(styleKey: String? = DEFAULT_ICONFONT_NAME, iconfontKey: String): String? {
        val key = styleKey ?: DEFAULT_ICONFONT_NAME
        // Unlike getTypeface, a missing or unreadable JSON asset is not caught here, so the
        // exception reaches the caller.
        val iconfontList = if (mIconfontCache.containsKey(key)) {
            mIconfontCache[key]
        } else {
            mContext.assets.open(ICONFONT_DIR + File.separator + key + DOT_JSON).use {
                JSONReader(InputStreamReader(it, StandardCharsets.UTF_8)).use {
                    val iconfontList = it.readObject(object : TypeReference<TYUiBizIconfontBean>() {})
                    mIconfontCache[key] = iconfontList
                    return@use iconfontList
                }
            }
        }
        // Takes the first glyph whose name equals iconfontKey and decodes its hex code point. For
        // example, unicode "e601" gives the single character U+E601. The result is null if the
        // table, glyphs, match or unicode is absent.
        return iconfontList?.glyphs?.firstOrNull { it.name == iconfontKey }?.unicode?.encode()
    }
}
