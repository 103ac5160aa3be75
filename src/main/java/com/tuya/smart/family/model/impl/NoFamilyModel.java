/*
 * Model for the screen shown when the user has no family: it fetches the family list and keeps
 * only waiting families, and it creates a default family by name. Both requests go through one
 * family use case obtained in the constructor and released in onDestroy. Replies come back through
 * resultSuccess or resultError tagged with the WHAT_ codes below, so the receiver tells replies
 * apart by code rather than by which method was called.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;
import com.tuya.smart.family.model.INoFamilyModel;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class NoFamilyModel extends BaseModel implements INoFamilyModel {

    private final IFamilyUseCase familyUseCase ;
    /**
     * Error code from default-family creation that is treated as success, because a default family
     * already exists.
     */
    private static final String CODE_ALREADY_HAS_DEFAULT_FAMILY = "GROUP_ALREADY_EXISTS";
    private static final String TAG = NoFamilyModel.class.getSimpleName();

    /**
     * Reply codes sent with each result; the three values must stay distinct so replies can be
     * told apart.
     */
    public static final int WHAT_GET_WAITING_FAMILY_DATA = 1000;
    public static final int WHAT_DEFAULT_FAMILY_CREATE_SUC = 1001;
    public static final int WHAT_DEFAULT_FAMILY_CREATE_FAIL = 1002;


    public NoFamilyModel(Context context, SafeHandler handler) {
        super(context, handler);

        familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase() ;
    }

    @Override
    public void onDestroy() {
        if (null != familyUseCase){
            familyUseCase.onDestroy();
        }
    }

    @Override
    public void getWaitingFamily() {
        // Without a use case the call returns at once and no result is reported.
        if (null == familyUseCase) return ;

        familyUseCase.getFamilyList(new IFamilyDataCallback<BizResponseData<List<FamilyBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<FamilyBean>> result) {
                // The full list is filtered before delivery; for example, statuses [1, 0, 1] yield
                // the two status-1 families in their original order.
                resultSuccess(WHAT_GET_WAITING_FAMILY_DATA, filterNoWaitingFamily(result.data));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });

    }

    /**
     * Builds a new list and leaves the input untouched; an empty input gives an empty list.
     */
    private List<FamilyBean> filterNoWaitingFamily(List<FamilyBean> familyBeans) {
        List<FamilyBean> targetBeans = new ArrayList<>();
        for (FamilyBean familyBean : familyBeans) {
            // keep only families with status 1 (waiting)
            if (familyBean.getFamilyStatus() != 1){
                continue;
            }
            targetBeans.add(familyBean);
        }
        return targetBeans;
    }

    @Override
    public void createFamily(String familyName) {
        if (null == familyUseCase) return;

        // Both callbacks hide the loader before reporting, so success and error each close it.
        ProgressUtil.showLoading(mContext,R.string.loading);
        familyUseCase.createDefaultFamily(familyName, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_DEFAULT_FAMILY_CREATE_SUC, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();

                // An existing default family is reported as a create success with null data, so
                // the receiver of WHAT_DEFAULT_FAMILY_CREATE_SUC must accept a null family.
                if (CODE_ALREADY_HAS_DEFAULT_FAMILY.equals(errorCode)) {
                    resultSuccess(WHAT_DEFAULT_FAMILY_CREATE_SUC, null);
                    L.i(TAG, "createFamily#onError(), " + errorCode + ", need back to homepage.");
                }  else {
                    resultError(WHAT_DEFAULT_FAMILY_CREATE_FAIL, errorCode, errorMessage);
                }
            }
        });
    }


}
