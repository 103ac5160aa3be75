/*
 * Loads the user's family list, one family's rooms, and the home extra info, reporting each under
 * its own WHAT code. The first two show a blank loading dialog before their request. Extra info
 * goes through the AbsFamilyService microservice. It always reports WHAT_GET_FAMILY_EXTRA with a
 * null payload, whether the request succeeds, fails or no service is registered, so callers can
 * use it only as a completion signal.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.List;

public class FamilyManageModel extends BaseModel implements IFamilyManageModel {

    /**
     * Values are unique only within this model; other models in this package also use 1.
     */
    public static final int WHAT_GET_FAMILY_DATA = 1;
    public static final int WHAT_GET_ROOM_DATA = 4;
    public static final int WHAT_GET_FAMILY_EXTRA = 5;

    private final IFamilyUseCase familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();

    public FamilyManageModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    public FamilyManageModel(Context ctx) {
        super(ctx);
    }

    @Override
    public void onDestroy() {
        if (familyUseCase != null) {
            familyUseCase.onDestroy();
        }
    }

    @Override
    public void getFamilyBean() {
        ProgressUtil.showLoading(mContext, "");
        if (familyUseCase == null) return;
        familyUseCase.getFamilyList(new IFamilyDataCallback<BizResponseData<List<FamilyBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<FamilyBean>> result) {
                ProgressUtil.hideLoading();
                // Forwards the list inside the response, not the wrapper, after the dialog is
                // hidden.
                resultSuccess(WHAT_GET_FAMILY_DATA, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
            }
        });
    }

    @Override
    public void getFamilyBeanWithRoom(long id, final FamilyBean familyBean) {
        ProgressUtil.showLoading(mContext, "");
        if (familyUseCase == null) return;
        familyUseCase.getBriefFamilyInfo(id, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // Only the rooms from the fetched brief info are copied into the caller's
                // familyBean, and that same object is reported. Its other fields stay as the
                // caller set them, and the change is visible through the caller's own reference.
                familyBean.setRooms(result.data.getRooms());
                resultSuccess(WHAT_GET_ROOM_DATA, familyBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
            }
        });
    }

    @Override
    public void getFamilyExtraInfo(long homeId) {
        // Looked up by interface name at call time; the result is null when no such service is
        // registered.
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            // Both callbacks report the same code with a null payload, so the receiver learns that
            // the request finished but not whether it succeeded.
            familyService.requestHomeExtraInfo(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultSuccess(WHAT_GET_FAMILY_EXTRA, null);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(WHAT_GET_FAMILY_EXTRA, null);
                }
            });
        } else {
            // Completion is reported even without a service, so a caller waiting for
            // WHAT_GET_FAMILY_EXTRA always gets an answer.
            resultSuccess(WHAT_GET_FAMILY_EXTRA, null);
        }
    }
}
