/*
 * Loads a family member's scene authorizations and saves a new selection of them. Every outcome is
 * reported to the presenter as a what-code message through the handler given at construction.
 * reqSceneData splits the fetched list in two and posts each part as its own success message, so
 * one request produces two messages. saveSceneAuthData shows a loading dialog, sends only the rule
 * ids, and hides the dialog on either outcome before posting.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.base.api.bean.SceneAuthBean;
import com.tuya.smart.family.member.FamilyMemberManager;
import com.tuya.smart.family.member.callback.IFamilyMemberDataCallback;
import com.tuya.smart.family.member.callback.IFamilyMemberResultCallback;
import com.tuya.smart.familymember.model.IScenePickModel;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class ScenePickModel extends BaseModel implements IScenePickModel {

    /**
     * The two request-success codes always arrive as a pair for one request. The failure code
     * replaces both.
     */
    public static final int WHAT_REQ_SCENE_MANUAL_DATA_SUC = 1;
    public static final int WHAT_REQ_SCENE_SMART_DATA_SUC = 2;
    public static final int WHAT_REQ_SCENE_DATA_FAILED = 3;

    public static final int WHAT_SAVE_SCENE_DATA_SUC = 4;
    public static final int WHAT_SAVE_SCENE_DATA_FAILED = 5;

    public ScenePickModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void reqSceneData(long homeId, long memberId) {
        FamilyMemberManager.newInstance().getMemberUseCase().getAuthSceneList(homeId, memberId, new IFamilyMemberDataCallback<List<SceneAuthBean>>() {
            @Override
            public void onSuccess(List<SceneAuthBean> result) {
                // Rule genre 1 goes to the manual list, and any other value goes to the smart
                // list. For example, genres [1, 2, 1] give two manual entries and one smart entry.
                List<SceneAuthBean> manaulList = new ArrayList<>();
                List<SceneAuthBean> smartList = new ArrayList<>();
                for (SceneAuthBean sceneBean : result
                ) {
                    if(sceneBean.getRuleGenre() ==1){
                        manaulList.add(sceneBean);
                    }else{
                        smartList.add(sceneBean);
                    }
                }
                // Both messages are posted even when a list is empty, the manual one first.
                resultSuccess(WHAT_REQ_SCENE_MANUAL_DATA_SUC,manaulList);
                resultSuccess(WHAT_REQ_SCENE_SMART_DATA_SUC,smartList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_REQ_SCENE_DATA_FAILED, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void saveSceneAuthData(long homeId, long memberId, List<SceneAuthBean> sceneAuthBeans) {
        // The loading dialog is hidden in both callbacks below, so each outcome must keep its
        // hideLoading call.
        ProgressUtil.showLoading(mContext, "");

        // sceneAuthBeans must be non-null. Duplicate rule ids are sent as they are.
        List<String> ids = new ArrayList<>(sceneAuthBeans.size());
        for (SceneAuthBean authBean : sceneAuthBeans
        ) {
            ids.add(authBean.getRuleId());
        }
        FamilyMemberManager.newInstance().getMemberUseCase().saveAuthSceneList(homeId, memberId, ids, new IFamilyMemberResultCallback() {
            @Override
            public void onError(String code,String error) {
                ProgressUtil.hideLoading();
                resultError(WHAT_SAVE_SCENE_DATA_FAILED, code, error);
            }

            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                // Success posts the full beans that were passed in, not the id list.
                resultSuccess(WHAT_SAVE_SCENE_DATA_SUC, sceneAuthBeans);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
