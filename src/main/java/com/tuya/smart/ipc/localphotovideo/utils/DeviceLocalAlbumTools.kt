/*
 * Static helpers for device album files on the phone: formatting durations, deleting a local copy,
 * checking whether a file reads as an image or a video, and showing or decoding a file. The Fresco
 * loader reports its outcome through an Observable that emits once and completes, so callers can
 * chain it. The bitmap helper answers synchronously through its callback.
 */
package com.tuya.smart.ipc.localphotovideo.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.facebook.imagepipeline.image.ImageInfo
import io.reactivex.Observable
import java.io.File
import java.util.Locale

/** File helpers of the camera's own album: durations, local copies, and showing them through Fresco. */
class DeviceLocalAlbumTools {

    /** What the album models hear from the tools. */
    interface AlbumCallback {
        fun onError(msg: String?)
    }

    private var callback: AlbumCallback? = null

    fun setCallback(callback: AlbumCallback?) {
        this.callback = callback
    }

    companion object {
        /** "mm:ss" (or "h:mm:ss" from an hour) of a duration in milliseconds. */
        fun parseDuration(millis: Long): String {
            // Integer division truncates: 3725000 ms is 3725 s, so h = 1, m = 125 / 60 = 2 and s =
            // 5, giving "1:02:05"; 65000 ms gives "01:05". Locale.US keeps the digits ASCII
            // whatever the device locale.
            val seconds = millis / 1000
            val h = seconds / 3600
            val m = seconds % 3600 / 60
            val s = seconds % 60
            return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
            else String.format(Locale.US, "%02d:%02d", m, s)
        }

        fun deleteLocalFile(path: String): Boolean {
            val file = File(path)
            // Returns false for a missing path or a directory without trying to delete; otherwise
            // it returns the result of the delete.
            return file.isFile && file.delete()
        }

        /** Whether the file decodes as an image. */
        fun checkImgAvailable(path: String): Boolean {
            if (!File(path).isFile) return false
            val options = BitmapFactory.Options()
            // Only the header is read, so no pixel memory is allocated; outWidth and outHeight
            // stay non-positive when the file isn't a decodable image.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            return options.outWidth > 0 && options.outHeight > 0
        }

        /** Whether the file reads as a video with a duration. */
        fun checkVideoAvailable(path: String): Boolean {
            if (!File(path).isFile) return false
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(path)
                // A file the retriever can't open throws and counts as unavailable; a readable
                // file without a duration key also gives false.
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null
            } catch (e: Exception) {
                false
            } finally {
                retriever.release()
            }
        }

        /** Shows the file in the view; emits whether it was shown, then completes. */
        fun loadImgViaFresco(view: DraweeView<GenericDraweeHierarchy?>, path: String): Observable<Boolean> {
            return Observable.create { emitter ->
                if (!File(path).isFile) {
                    emitter.onNext(false)
                    emitter.onComplete()
                    return@create
                }
                // Each subscription builds and sets a new controller, and passing the old one lets
                // Fresco reuse it. The listener turns Fresco's final image into true and a failure
                // into false, each followed by completion.
                view.controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.fromFile(File(path)))
                    .setOldController(view.controller)
                    .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: android.graphics.drawable.Animatable?) {
                            emitter.onNext(true)
                            emitter.onComplete()
                        }

                        override fun onFailure(id: String?, throwable: Throwable?) {
                            emitter.onNext(false)
                            emitter.onComplete()
                        }
                    })
                    .build()
            }
        }

        /** Decodes the file and hands the bitmap (null if it can't be read) to the callback. */
        fun getBitmapViaFresco(path: String, callback: (Bitmap?) -> Unit) {
            // Decodes the whole bitmap on the calling thread, so the callback runs before this
            // returns; a missing file or undecodable data gives null.
            callback(if (File(path).isFile) BitmapFactory.decodeFile(path) else null)
        }
    }
}
