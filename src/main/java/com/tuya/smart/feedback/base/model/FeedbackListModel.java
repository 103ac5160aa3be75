/*
 * Keeps a local copy of one feedback conversation, identified by hdId and hdType, in step with the
 * server. The constructor reads this conversation's last load time from preferences.
 * getFeedbackMsgList fetches messages, writes any returned ones into the local FeedbackSet store,
 * records the server's last time and posts a success with no payload. Callers then read the
 * messages back through getLocalMsgList. Load times for all conversations share one preferences
 * entry that holds a JSON map.
 */
package com.tuya.smart.feedback.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.bean.FeedbackMsgListBean;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;
import com.tuya.smart.feedback.database.provider.FeedbackSet;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedbackListModel extends BaseModel implements IFeedbackListModel {

    public static final int WHAT_FEEDBACK_FAILURE = 0;
    public static final int WHAT_FEEDBACK_SUCCESS = 1;

    /**
     * Upper bound passed as the page size on every fetch.
     */
    private static final int MAX_LIMIT_LOAD_NUM = 1000;
    /**
     * Last load time for this conversation; it is 0 when nothing is stored.
     */
    private int mLoadMsgStartTime = 0;
    private FeedbackBusiness mStencilHomeBusiness;
    private String mHdId;
    private int mHdType;
    /**
     * Map key for this conversation: hdId and hdType joined as strings, so hdId "abc" with hdType
     * 3 gives "abc3".
     */
    private String mKey;

    public FeedbackListModel(Context context, SafeHandler handler, String hdId, int hdType) {
        super(context, handler);
        mHdId = hdId;
        mHdType = hdType;
        mKey = mHdId + mHdType;
        initLoadMsgStartTime();
        mStencilHomeBusiness = new FeedbackBusiness();
    }

    /**
     * Looks up mKey in the JSON map stored under feedback_update_time. A missing or empty
     * preference, or a map without this key, leaves the time at 0.
     */
    private void initLoadMsgStartTime() {
        String starTimeArrayList = PreferencesUtil.getString("feedback_update_time");
        if (!TextUtils.isEmpty(starTimeArrayList)) {
            HashMap<String, Integer> map = (HashMap) JSONObject.parseObject(starTimeArrayList, Map.class);
            Integer value = map.get(mKey);
            if (value != null) {
                mLoadMsgStartTime = value;
            } else {
                mLoadMsgStartTime = 0;
            }
        } else {
            mLoadMsgStartTime = 0;
        }
    }

    /**
     * Returns the whole stored map so that a save can update one key without dropping the others;
     * when nothing is stored it returns a new empty map.
     */
    static HashMap<String, Integer> getLocalMsgStartTimeMap() {
        String starTimeArrayList = PreferencesUtil.getString("feedback_update_time");
        HashMap<String, Integer> map;
        if (!TextUtils.isEmpty(starTimeArrayList)) {
            map = (HashMap) JSONObject.parseObject(starTimeArrayList, Map.class);
        } else {
            map = new HashMap<>();
        }
        return map;
    }

    @Override
    public ArrayList<FeedbackMsgBean> getLocalMsgList() {
        return FeedbackSet.getFeedbackMsg(mHdId, mHdType);
    }

    @Override
    public void onDestroy() {
        mStencilHomeBusiness.cancelAll();
        if (mStencilHomeBusiness != null) {
            mStencilHomeBusiness.onDestroy();
        }
    }

    @Override
    public void getFeedbackMsgList() {
        mStencilHomeBusiness.getFeedback(mLoadMsgStartTime, MAX_LIMIT_LOAD_NUM, mHdId, mHdType, new Business.ResultListener<FeedbackMsgListBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgListBean bizResult, String apiName) {
                resultError(WHAT_FEEDBACK_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgListBean bizResult, String apiName) {
                ArrayList<FeedbackMsgBean> list = bizResult.getList();
                if (list != null && list.size() > 0) {
                    // Local rows are replaced only when the reply has messages; a null or empty
                    // list leaves the stored conversation untouched.
                    FeedbackSet.replaceFeedback(mHdId, mHdType, list);
                }
                // The server's last time is saved even when no messages came back.
                mLoadMsgStartTime = bizResult.getLastTime();
                saveLoadMsgStartTime(mLoadMsgStartTime);
                // No data is posted, so the caller reads the updated messages through
                // getLocalMsgList.
                resultSuccess(WHAT_FEEDBACK_SUCCESS, null);
            }
        });
    }

    /**
     * Read-modify-write of the shared map: reload it, overwrite this conversation's entry, then
     * store it back as a JSON string with fastjson.
     */
    private void saveLoadMsgStartTime(int mLoadMsgStartTime) {
        HashMap<String, Integer> map = getLocalMsgStartTimeMap();
        map.put(mKey, mLoadMsgStartTime);
        PreferencesUtil.set("feedback_update_time", JSONObject.toJSONString(map));
    }

}
