/*
 * Loads a face's records page by page and reports the results, a rename and record deletion as
 * messages to the handler given to the base model. getMoreRecord uses index as the offset of the
 * next page and appends each page to beanList, so every success message carries all records loaded
 * so far, not just the new page. A failure posts no message. onDestroy releases the AIBusiness
 * instance before the base model's own cleanup.
 */
package com.tuya.smart.ipc.recognition.model

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.business.AIBusiness

class FaceDetailModel(context: Context, devId: String, handler: SafeHandler) : BaseFaceModel(context, devId, handler) {

    private val aiBusiness = AIBusiness()

    /**
     * Offset for the next request. It grows by the number of records actually parsed, for example
     * 0, then 30, then 60 after two full pages.
     */
    private var index = 0

    /**
     * Holds every page for the life of this model. Nothing clears it, so repeated calls only add
     * to it.
     */
    private var beanList: MutableList<FaceRecordAllBean> = ArrayList()

    fun getMoreRecord(id: String) {
        aiBusiness.getRecordByFaceID(FamilyManagerUtils.getCurrentHomeId(), id, index, FACE_LIMIT, object : Business.ResultListener<JSONObject?>{
            override fun onFailure(businessResponse: BusinessResponse?, json: JSONObject?, errorCode: String?) {

            }

            override fun onSuccess(businessResponse: BusinessResponse?, json: JSONObject?, errorCode: String?) {
                var msgList: MutableList<FaceRecordAllBean>? = null
                try {
                    // A missing "datas" string or a parse error lands in the catch. msgList then
                    // stays null, so no message is posted and index is unchanged.
                    msgList = JSONArray.parseArray(json?.getString("datas"), FaceRecordAllBean::class.java)
                    index += msgList.size
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (msgList != null) {
                    beanList.addAll(msgList)
                    // HAVE_MORE is sent only when the running total is a multiple of 30 and at
                    // least 30. For example, 30 or 60 sends HAVE_MORE, while 0 or 45 sends plain
                    // success.
                    if (index%FACE_LIMIT== 0 && index >=FACE_LIMIT) {
                        resultSuccess(MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE, beanList)
                    } else {
                        resultSuccess(MSG_GET_MORE_FACE_SUCCESS, beanList)
                    }
                }
            }
        })
    }

    fun renameFace(name: String, id: String) {
        aiBusiness.renameAquaintanceFace(FamilyManagerUtils.getCurrentHomeId(), name, id, object : Business.ResultListener<Boolean>{
            override fun onFailure(businessResponse: BusinessResponse?, result: Boolean?, errorCode: String?) {

            }

            override fun onSuccess(businessResponse: BusinessResponse?, result: Boolean?, errorCode: String?) {
                // The payload is the requested name, not anything read from the response.
                resultSuccess(MSG_RENAME_SUCCESS, name)
            }
        })
    }

    fun deleteFaceRecord(faceIds: String){
        aiBusiness.deleteRecordByFaceID(FamilyManagerUtils.getCurrentHomeId(), faceIds, object: Business.ResultListener<Boolean>{
            override fun onSuccess(businessResponse: BusinessResponse?, result: Boolean?, errorCode: String?) {
                resultSuccess(MSG_DELETE_FACE_RECORD_SUCCESS, 0)
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: Boolean?, errorCode: String?) {

            }
        })
    }


    override fun onDestroy() {
        aiBusiness.onDestroy()
        super.onDestroy()
    }


    companion object {
        /**
         * Page size sent with each request, and the divisor in the more-pages test.
         */
        private const val FACE_LIMIT = 30

        const val MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE = 100
        const val MSG_GET_MORE_FACE_SUCCESS = 101
        const val MSG_RENAME_SUCCESS = 102
        const val MSG_DELETE_FACE_RECORD_SUCCESS = 103
    }

}
