/*
 * Cleans the media list before the base album model parses it. A file-backed non-video item
 * directly before or after a file-backed video with the same base name counts as that video's
 * thumbnail. It is dropped from the list and its file is deleted through mTools.
 */
package com.tuya.smart.ipc.localphotovideo.model

import android.content.Context
import androidx.core.net.toFile
import com.tuya.smart.album.bean.IMediaBean
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.album.bean.MimeType
import com.tuya.smart.album.model.AlbumModel
import com.tuya.smart.android.common.utils.SafeHandler

class LocalPhotoOrVideoModel(
    ctx: Context,
    handler: SafeHandler,
    mExtraAlbumNames: Array<String>?,
    mExtraAbsolutePaths: Array<String>?
) : AlbumModel(ctx, handler, mExtraAlbumNames, mExtraAbsolutePaths) {
    override fun parseBean(mediaBeans: List<MediaBean>): List<IMediaBean> {
        val beans = pretreatmentDataList(mediaBeans)
        return super.parseBean(beans)
    }

    // removes the thumbnail files that sit next to a video with the same base name, and deletes them
    private fun pretreatmentDataList(mediaBeans: List<MediaBean>): MutableList<MediaBean> {
        // Works on a copy, so removing thumbnails leaves the caller's list unchanged.
        val beans = ArrayList<MediaBean>()
        beans.addAll(mediaBeans)
        try {
            val thumbnails = ArrayList<MediaBean>()
            beans.forEachIndexed { index, it ->
                if (MimeType.isVideo(it.mimeType) && it.isFileUri()) {
                    // The base name is the text before the first dot, so "clip.mp4" and "clip.jpg"
                    // both give "clip".
                    val fileName = it.mediaUri?.toFile()?.name?.split(".")?.get(0)
                    // Only direct neighbours in list order are compared; a matching file elsewhere
                    // in the list is kept.
                    if (index > 0 && beans[index - 1].isFileUri() && !MimeType.isVideo(beans[index - 1].mimeType)) {
                        val lastName = beans[index - 1].mediaUri?.toFile()?.name?.split(".")?.get(0)
                        if (lastName == fileName) {
                            thumbnails.add(beans[index - 1])
                        }
                    }
                    if (index < beans.size - 1 && beans[index + 1].isFileUri() && !MimeType.isVideo(beans[index + 1].mimeType)) {
                        val nextName = beans[index + 1].mediaUri?.toFile()?.name?.split(".")?.get(0)
                        if (nextName == fileName) {
                            thumbnails.add(beans[index + 1])
                        }
                    }
                }
            }
            // Removal waits until the loop ends so the indices used above stay valid.
            beans.removeAll(thumbnails)
            mTools.deleteFiles(mContext, thumbnails.filter { it.mediaUri != null }.map { it.mediaUri!! }, null)
        } catch (e: Exception) {
            // The exception is only printed, and the list as far as it was processed is still
            // returned for parsing.
            e.printStackTrace()
        }
        return beans
    }
}
