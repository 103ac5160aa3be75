/*
 * Loads device media through AlbumTools and turns it into a flat list in which each day's items
 * are preceded by a MediaTimeBean header. findAllFiles passes the raw results through parseBean
 * before calling back. deleteFiles and onDestroy forward to the same AlbumTools instance, and
 * onDestroy tells it to cancel its query.
 */
package com.tuya.smart.album.model

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.tuya.smart.album.bean.IMediaBean
import com.tuya.smart.album.bean.MediaBean
import com.tuya.smart.album.bean.MediaTimeBean
import com.tuya.smart.album.contract.AlbumContract
import com.tuya.smart.album.utils.AlbumTools
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import java.text.SimpleDateFormat
import java.util.Locale

open class AlbumModel(ctx: Context, handler: SafeHandler,
                 private val mExtraAlbumNames: Array<String>?,
                 private val mExtraAbsolutePaths: Array<String>?)
    : BaseModel(ctx, handler), AlbumContract.Model {

    val mTools = AlbumTools()

    override fun findAllFiles(callBack: (List<IMediaBean>) -> Unit) {
        mTools.queryMedia(mContext, mExtraAlbumNames, mExtraAbsolutePaths) {
            callBack(parseBean(it))
        }
    }

    /**
     * Headers only group adjacent items, so the input must already be ordered by time. Days A, A,
     * B yield header A, item, item, header B, item, while A, B, A would give day A a second
     * header.
     */
    open fun parseBean(mediaBeans: List<MediaBean>): List<IMediaBean> {
        var time = ""
        val resultList = ArrayList<IMediaBean>()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        for (j in mediaBeans.indices) {
            val item = mediaBeans[j]
            val oldTime = time
            time = simpleDateFormat.format(item.createTime)
            if (!TextUtils.equals(oldTime, time)) {
                val timeBean = MediaTimeBean()
                timeBean.title = time
                resultList.add(timeBean)
            }
            resultList.add(item)
        }
        return resultList
    }

    override fun deleteFiles(mediaUris: List<Uri>, callBack: (Boolean) -> Unit) {
        mTools.deleteFiles(mContext, mediaUris) {
            callBack(it)
        }
    }

    override fun onDestroy() {
        mTools.cancelQuery()
    }

}
