/*
 * Deletes a single media item by handing its Uri and the caller's callback to AlbumTools. A null
 * bean passes a null Uri, and onDestroy releases nothing.
 */
package com.tuya.smart.album.presenter

import android.content.Context
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.album.utils.AlbumTools
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel

class AlbumContentModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler) {

    private val mTools = AlbumTools()

    fun deleteFile(mediaBean: MediaBean?, callBack: ((Boolean) -> Unit)?) {
        mTools.deleteFile(mContext, mediaBean?.mediaUri, callBack)
    }

    override fun onDestroy() {}

}
