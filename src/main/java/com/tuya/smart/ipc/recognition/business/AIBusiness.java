/*
 * Face-recognition server requests for a home or device. Each method builds an ApiParams from an
 * API name and version string, adds its fields as post data, and passes it to an inherited async
 * helper that delivers the parsed result to the caller's ResultListener. Most calls are keyed by
 * the home id gId; the two service-state queries use device identifiers instead. The class keeps
 * no state beyond its constants, so calls may be made in any order.
 */
package com.tuya.smart.ipc.recognition.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

import java.util.ArrayList;

public class AIBusiness extends Business {

    public static final String TAG = "AIBusiness";
    /**
     * API names; each method pairs its name with a version string, and these differ per call, so
     * changing a version here or in a method switches the response format the parser must expect.
     */
    private final static String AI_UNCONFIRM_COUNT_API = "tuya.m.ai.face.unconfirm.count";
    private final static String AI_UNCONFIRM_GET_API = "tuya.m.ai.face.unconfirm.get";
    private final static String AI_CONFIRM_API = "tuya.m.ai.face.confirm";
    private final static String AI_AQUAINTANCE_GET_API = "tuya.m.ai.face.aquaintance.get";
    private final static String AI_UNAQUAINTANCE_GET_API = "tuya.m.ai.face.unaquaintance.get";
    private final static String AI_AQUAINTANCE_RENAME_API = "tuya.m.ai.face.aquaintance.rename";
    private final static String AI_AQUAINTANCE_MERGE_API = "tuya.m.ai.face.aquaintance.merge";
    private final static String AI_AQUAINTANCE_DELETE_API = "tuya.m.ai.face.aquaintance.delete";

    private final static String AI_QUERY_RECORD_BY_ID = "tuya.m.ai.face.record.by.id.query";
    private final static String AI_DELETE_RECORD_BY_ID = "tuya.m.ai.face.record.by.id.delete";
    private final static String AI_QUERY_RECORD_BY_TIME = "tuya.m.ai.face.record.by.timerange.query";

    private final static String AI_VALUE_ADDED_SERVICE_STATE = "tuya.m.ipc.serve.status.get";
    private final static String AI_VALUE_OLD_ADDED_SERVICE_STATE = "tuya.customer.serve.type.instance.served.get";


    /**
     * 陌生人面未确认人脸的数量
     *
     * @param gId      家庭id
     * @param listener 回调
     */
    public void getUnConfirmFaceCount(long gId, ResultListener<JSONObject> listener) {
        L.d(TAG, "--gid--" + gId);
        // The count comes back as a raw JSONObject, so the caller reads the fields itself.
        ApiParams apiParams = new ApiParams(AI_UNCONFIRM_COUNT_API, "1.0");
        apiParams.putPostData("gid", gId);
        asyncRequest(apiParams, listener);
    }

    /**
     * 获取陌生人面未确认人脸集合
     *
     * @param gId      家庭id
     * @param listener 回调
     */
    public void getUnConfirmFace(long gId, ResultListener<ArrayList<FacePhoto>> listener) {
        L.d(TAG, "--devId--" + gId);
        ApiParams apiParams = new ApiParams(AI_UNCONFIRM_GET_API, "2.0");
        apiParams.putPostData("gid", gId);
        // asyncArrayList parses the response as a list whose elements are FacePhoto, using the
        // class passed as the element type.
        asyncArrayList(apiParams, FacePhoto.class, listener);
    }

    /**
     * Sends all five fields on every call, whatever the value of confirmType.
     */
    public void confirmFace(long gId, String faceId, int confirmType, String name, String acquaintanceId, ResultListener<Boolean> listener) {
        L.d(TAG, "--devId--" + gId);
        ApiParams apiParams = new ApiParams(AI_CONFIRM_API, "1.0");
        apiParams.putPostData("gid", gId);
        apiParams.putPostData("faceId", faceId);
        apiParams.putPostData("confirmType", confirmType);
        apiParams.putPostData("name", name);
        apiParams.putPostData("acquaintanceId", acquaintanceId);
        asyncRequestBoolean(apiParams, listener);
    }

    public void getAquaintanceFace(int type, long gId, ResultListener<ArrayList<AquaintanceFaceBean>> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams;
        // type 0: known faces, otherwise unknown faces
        if (type == 0) {
            apiParams = new ApiParams(AI_AQUAINTANCE_GET_API, "2.0");
        } else {
            apiParams = new ApiParams(AI_UNAQUAINTANCE_GET_API, "1.0");
        }
        apiParams.putPostData("gid", gId);
        asyncArrayList(apiParams, AquaintanceFaceBean.class, listener);

    }


    public void renameAquaintanceFace(long gId, String newName, String faceId, ResultListener<Boolean> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_RENAME_API, "1.0");
        apiParams.putPostData("gid", gId);
        apiParams.putPostData("name", newName);
        apiParams.putPostData("faceId", faceId);
        asyncRequestBoolean(apiParams, listener);
    }


    /**
     * ids is sent unchanged as the single string field faceIds; any joining of several ids must be
     * done by the caller.
     */
    public void megreAquaintanceFace(long gId, String ids, ResultListener<Boolean> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_MERGE_API, "1.0");
        apiParams.putPostData("gid", gId);
        apiParams.putPostData("faceIds", ids);
        asyncRequestBoolean(apiParams, listener);
    }


    /**
     * Uses the same faceIds field and string form as the merge call, differing only in the API
     * name.
     */
    public void deleteAquaintanceFace(long gId, String ids, ResultListener<Boolean> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_DELETE_API, "1.0");
        apiParams.putPostData("gid", gId);
        apiParams.putPostData("faceIds", ids);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * offset and limit are forwarded as given, so paging is driven entirely by the caller; the
     * result is a raw JSONObject.
     */
    public void getRecordByFaceID(long gId, String faceId, int offset, int limit, ResultListener<JSONObject> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams = new ApiParams(AI_QUERY_RECORD_BY_ID, "2.0");
        apiParams.putPostData("gid", gId);
        apiParams.putPostData("faceId", faceId);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        asyncRequest(apiParams, listener);
    }


    public void deleteRecordByFaceID(long gId, String recordIds, ResultListener<Boolean> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams = new ApiParams(AI_DELETE_RECORD_BY_ID, "1.0");
        apiParams.putPostData("gid", gId);
        apiParams.putPostData("recordIds", recordIds);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * timeGt and timeLt are sent as the timeGT and timeLT fields together with the same offset and
     * limit paging fields as the query by face id.
     */
    public void getRecordByTimeRange(long gId, long timeGt, long timeLt, int offset, int limit, ResultListener<JSONObject> listener) {
        L.d(TAG, "--gid--" + gId);
        ApiParams apiParams = new ApiParams(AI_QUERY_RECORD_BY_TIME, "2.0");
        apiParams.putPostData("gid", gId);
        apiParams.putPostData("timeGT", timeGt);
        apiParams.putPostData("timeLT", timeLt);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        asyncRequest(apiParams, listener);
    }


    /**
     * Keyed by device id with the fixed type "face"; the response is parsed into
     * FaceServiceStatueBean.
     */
    public void getAIServiceStatue(String devID, ResultListener<FaceServiceStatueBean> listener) {

        ApiParams apiParams = new ApiParams(AI_VALUE_ADDED_SERVICE_STATE, "1.0");
        apiParams.putPostData("devId", devID);
        apiParams.putPostData("type", "face");
        asyncRequest(apiParams, FaceServiceStatueBean.class, listener);
    }


    // Older service-state endpoint, queried by product id and uuid
    public void getOldAIServiceStatue(String pid, String uuid, final ResultListener<FaceServiceStatueBean> listener) {

        // Uses clientId and instanceId with the fixed serveType "ai_vision" but parses into the
        // same FaceServiceStatueBean, so callers can handle the result of either endpoint in the
        // same way.
        ApiParams apiParams = new ApiParams(AI_VALUE_OLD_ADDED_SERVICE_STATE, "1.0");
        apiParams.putPostData("clientId", pid);
        apiParams.putPostData("instanceId", uuid);
        apiParams.putPostData("serveType", "ai_vision");
        asyncRequest(apiParams, FaceServiceStatueBean.class, listener);
    }
}
