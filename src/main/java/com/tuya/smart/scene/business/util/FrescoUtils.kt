/*
 * Fetches a bitmap for a URL through the Fresco image pipeline and hands it to a success callback,
 * or calls the failure callback. It first reads the bitmap memory cache synchronously. On a hit
 * the bitmap is delivered at once and the cache reference is closed afterwards. On a miss it
 * starts a full decoded-image fetch, and that fetch's subscriber reports on the UI thread.
 */
package com.tuya.smart.scene.business.util

import android.content.Context
import android.graphics.Bitmap
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest

object FrescoUtils {
    /**
     * 先从内存缓存获取bitmap，如果未找到则从本地或者网络获取bitmap
     * @param context
     * @param url
     * @param onSuccess
     * @param onFail
     */
    fun downloadCachedBitmap(context: Context, url: String, onSuccess: (Bitmap) -> Unit, onFail: () -> Unit = {}) {
        val request = ImageRequest.fromUri(url)
        val imagePipeline = Fresco.getImagePipeline()
        // This lookup checks only the memory cache, so its result is already settled when read on
        // the next lines.
        val dataSource = imagePipeline.fetchImageFromBitmapCache(request!!, context)
        try {
            // A null result means a cache miss. A non-null reference is owned here and must be
            // closed.
            val imageReference = dataSource!!.result
            if (imageReference != null) {
                try {
                    val image = imageReference.get()
                    if (image is CloseableBitmap) {
                        // An image that is not a CloseableBitmap triggers neither callback.
                        onSuccess(image.underlyingBitmap)
                    }
                } finally {
                    // This runs even if onSuccess throws, so the cache reference is always
                    // released.
                    CloseableReference.closeSafely(imageReference)
                }
            } else {
                //找不到则重新获取
                val dataSource = imagePipeline.fetchDecodedImage(request, context)
                // Callbacks run on the main thread, directly if the result arrives there.
                dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        // A completed fetch with no bitmap counts as a failure.
                        if (bitmap != null) {
                            onSuccess(bitmap)
                        } else {
                            onFail()
                        }
                    }

                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                        onFail()
                    }
                }, UiThreadImmediateExecutorService.getInstance())
            }
        } finally {
            dataSource?.close()
        }
    }
}
