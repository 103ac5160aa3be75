/*
 * Wraps AIBusiness calls for a home's acquaintance faces and a device's AI service: listing faces,
 * counting unconfirmed faces, reading service state, merging and deleting. Each call is
 * asynchronous. On success it posts one of the companion codes with a payload to the handler given
 * to the base model, and a failure posts nothing. Merge and delete take face IDs as one string,
 * which the presenter formats as a bracketed list such as "[5,7]". Home-scoped calls read the
 * current home ID at call time, while getServiceState uses the device ID held by the base model.
 */
package com.tuya.smart.ipc.recognition.model

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.camera.utils.L
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.business.AIBusiness

class FaceRecognitionModel(context: Context, devId: String, handler: SafeHandler) : BaseFaceModel(context, devId, handler) {

    private val aiBusiness = AIBusiness()
    /**
     * This one list is reused: each successful load clears it, refills it and sends it as the
     * payload.
     */
    private var faceDetectItemList: ArrayList<FaceDetectItem> = ArrayList()

    /**
     * from only selects the message. 0 posts MSG_AI_GET_FACE_LIST_SUCCESS and any other value
     * posts MSG_AI_UPDATE_FACE_LIST_SUCCESS, while the request stays the same.
     */
    fun getFaceList(from: Int) {
        aiBusiness.getAquaintanceFace(0, FamilyManagerUtils.getCurrentHomeId(), object : Business.ResultListener<java.util.ArrayList<AquaintanceFaceBean>> {
            override fun onFailure(businessResponse: BusinessResponse?, list: java.util.ArrayList<AquaintanceFaceBean>?, errorCode: String?) {

            }

            override fun onSuccess(businessResponse: BusinessResponse?, list: java.util.ArrayList<AquaintanceFaceBean>?, errorCode: String?) {
                faceDetectItemList.clear()
                // A null list leaves the cleared list empty, and that empty list is still posted.
                list?.forEach {
                    faceDetectItemList.add(convertAcquaintanceToFaceDetectItem(it))
                }

                if (from == 0) {
                    resultSuccess(MSG_AI_GET_FACE_LIST_SUCCESS, faceDetectItemList)
                } else {
                    resultSuccess(MSG_AI_UPDATE_FACE_LIST_SUCCESS, faceDetectItemList)
                }
            }
        })
    }

    fun getFaceNum() {
        aiBusiness.getUnConfirmFaceCount(FamilyManagerUtils.getCurrentHomeId(), object : Business.ResultListener<JSONObject>{
            override fun onFailure(businessResponse: BusinessResponse?, jsonObject: JSONObject?, errorCode: String?) {

            }

            override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: JSONObject?, errorCode: String?) {
                // Nothing is posted when the response is null or has no "count" integer.
                val num = jsonObject?.getInteger("count")
                num?.let { resultSuccess(MSG_AI_GET_FACE_NUM_SUCCESS, it) }
            }
        })
    }

    /**
     * Every converted item starts with status UNDERMINED. The name, path, id, type and encryption
     * fields are copied from the bean.
     */
    private fun convertAcquaintanceToFaceDetectItem(acquaintanceFaceBean: AquaintanceFaceBean): FaceDetectItem {
        return FaceDetectItem(acquaintanceFaceBean.name, acquaintanceFaceBean.path, FaceDetectItem.STATUS.UNDERMINED, acquaintanceFaceBean.id, acquaintanceFaceBean.type, acquaintanceFaceBean.encryption)
    }

    fun getServiceState() {
        aiBusiness.getAIServiceStatue(mDeviceBean.devId, object: Business.ResultListener<FaceServiceStatueBean> {
            override fun onFailure(businessResponse: BusinessResponse?, jsonObject: FaceServiceStatueBean?, errorCode: String?) {

            }

            override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: FaceServiceStatueBean?, errorCode: String?) {
                // The bean may be null here, and it is posted as it is.
                resultSuccess(MSG_AI_GET_SERVICE_SUCCESS, jsonObject)
            }
        })
    }

    fun mergeFace(faceIds: String) {
        aiBusiness.megreAquaintanceFace(FamilyManagerUtils.getCurrentHomeId(), faceIds, object : Business.ResultListener<Boolean>{
            override fun onSuccess(businessResponse: BusinessResponse?, result: Boolean?, errorCode: String?) {
                // The payload is a fixed 0, so success carries no data from the result.
                resultSuccess(MSG_AI_MERGE_FACE_SUCCESS, 0)
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: Boolean?, errorCode: String?) {

            }
        })
    }

    fun deleteFace(faceIds: String) {
        aiBusiness.deleteAquaintanceFace(FamilyManagerUtils.getCurrentHomeId(), faceIds, object : Business.ResultListener<Boolean>{
            override fun onSuccess(businessResponse: BusinessResponse?, result: Boolean?, errorCode: String?) {
                L.i("deleteFace", "Success")
                resultSuccess(MSG_AI_DELETE_FACE_SUCCESS, 0)
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: Boolean?, errorCode: String?) {
                L.i("deleteFace", "Failed")
            }

        })
    }

    /**
     * Releases this model's AIBusiness before the base cleanup.
     */
    override fun onDestroy() {
        aiBusiness.onDestroy()
        super.onDestroy()
    }

    companion object {
        const val MSG_AI_GET_FACE_NUM_SUCCESS = 100
        const val MSG_AI_GET_FACE_LIST_SUCCESS = 101
        const val MSG_AI_GET_SERVICE_SUCCESS = 102
        const val MSG_AI_DELETE_FACE_SUCCESS = 104
        const val MSG_AI_MERGE_FACE_SUCCESS = 105
        const val MSG_AI_UPDATE_FACE_LIST_SUCCESS = 106
        const val TAG = "FaceRecognitionModel"
    }

}
