/*
 * Drives the face detail screen. It owns a FaceDetailModel for the face's records, rename and
 * record deletion, and a FaceRecognitionModel for deleting the face itself, and both post to this
 * presenter's handler. handleMessage groups the record list by day before passing it to the view,
 * and forwards a new name to the view. Because the model sends its whole accumulated list each
 * time, each list message rebuilds every group from the start. Each call to getMoreFace requests
 * the next page of records for bean.id.
 */
package com.tuya.smart.ipc.recognition.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.recognition.activity.FaceRecordDetailActivity
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.model.FaceDetailModel
import com.tuya.smart.ipc.recognition.model.FaceRecognitionModel
import com.tuya.smart.ipc.recognition.utils.WidgetUtil
import com.tuya.smart.ipc.recognition.view.IFaceDetailView
import com.syteno.stencil.utils.ActivityUtils
import java.io.Serializable

class FaceDetailPresenter(context: Context, private val mView: IFaceDetailView, private val devId: String, val bean: FaceDetectItem) : BasePresenter() {

    private val mModel = FaceDetailModel(context, devId, mHandler)
    private val mFaceModel = FaceRecognitionModel(context, devId, mHandler)
    /**
     * Passed to the record screen as the "name" extra. It stays empty unless a caller sets it.
     */
    var name = ""

    override fun handleMessage(msg: Message?): Boolean {
        when(msg?.what) {
            // A short or empty page arrives as plain success and goes to initList, while a full
            // page goes to updateList. Both receive the complete list, regrouped.
            FaceDetailModel.MSG_GET_MORE_FACE_SUCCESS -> {
                val result = msg.obj as Result
                if (result.obj is MutableList<*>) {
                    val list = (result.obj as MutableList<*>).filterIsInstance<FaceRecordAllBean>()
                    val parse = parseCatalog(list.toMutableList())
                    mView.initList(parse)
                }
            }

            FaceDetailModel.MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE -> {
                val result = msg.obj as Result
                if (result.obj is MutableList<*>) {
                    val list = (result.obj as MutableList<*>).filterIsInstance<FaceRecordAllBean>()
                    val parse = parseCatalog(list.toMutableList())
                    mView.updateList(parse)
                }
            }

            FaceDetailModel.MSG_RENAME_SUCCESS -> {
                val result = msg.obj as Result
                mView.updateName(result.obj as String)
            }
        }
        // Codes with no branch here, including both delete messages, go only to the base handler.
        return super.handleMessage(msg)
    }

    fun getMoreFace() {
        mModel.getMoreRecord(bean.id)
    }

    // Groups consecutive records that share the same day into catalog entries
    private fun parseCatalog(beans: MutableList<FaceRecordAllBean>): List<FaceDetailCatalogBean>{
        if (beans.isEmpty()) {
            return ArrayList()
        }
        // time is taken from the first record, so the first pass always appends. The else branch
        // therefore never adds an empty group.
        var temp = beans[0]
        var time = parseTime(temp.createTime)
        val faceBeans = ArrayList<FaceDetailCatalogBean>()
        var tempList = ArrayList<FaceRecordAllBean>()
        // Only neighbouring records are merged. Days A, A, B, A give three groups: [A,A], [B] and
        // [A].
        for (i in beans.indices) {
            if (TextUtils.equals(time, parseTime(beans[i].createTime))) {
                tempList.add(beans[i])
            } else {
                if (tempList.size > 0) {
                    faceBeans.add(FaceDetailCatalogBean(tempList, time))
                }
                tempList = ArrayList()
                time = parseTime(beans[i].createTime)
                tempList.add(beans[i])
            }
        }
        if (tempList.size > 0) {
            faceBeans.add(FaceDetailCatalogBean(tempList, time))
        }

        return faceBeans
    }

    /**
     * Uses the first ten characters of WidgetUtil's formatted time as the grouping key. A shorter
     * string would make substring throw.
     */
    private fun parseTime(createTime: Int): String {
        val s = WidgetUtil.parseTime(createTime)
        return s.substring(0, 10)
    }

    fun deleteFace(id: String){
        // Wraps the single ID in brackets, the same list form that getSelectedIds builds.
        mFaceModel.deleteFace("[$id]")
    }

    fun gotoRecordActivity(activity: Activity, bean: FaceRecordAllBean?, position: Int) {
        if (bean == null) return
        val intent = Intent(activity, FaceRecordDetailActivity::class.java)
        intent.putExtra("bean", bean as Serializable)
        intent.putExtra("name", name)
        ActivityUtils.startActivity(activity, intent, 0, false)
    }

    fun renameFace(name: String, id: String) {
        mModel.renameFace(name, id)
    }

    fun deleteRecord(deleteSelected: List<FaceRecordAllBean>) {
        val ids = getSelectedIds(deleteSelected)
        mModel.deleteFaceRecord(ids)
    }

    /**
     * Joins the ids with commas inside brackets. Ids 5 and 7 give "[5,7]", and an empty list gives
     * "[]". A length of 1 means only the opening bracket has been written, so no comma goes before
     * the first id.
     */
    private fun getSelectedIds(list: List<FaceRecordAllBean>): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append('[')
        list.forEach {
            if (stringBuilder.length == 1) {
                stringBuilder.append(it.id)
            } else {
                stringBuilder.append(',')
                stringBuilder.append(it.id)
            }
        }
        stringBuilder.append(']')
        return stringBuilder.toString()
    }

    /**
     * Both models are released before the base presenter's cleanup.
     */
    override fun onDestroy() {
        mModel.onDestroy()
        mFaceModel.onDestroy()
        super.onDestroy()
    }
}
