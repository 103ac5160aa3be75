/*
 * Wraps the family and room use cases so a caller can load the room list, create a family or
 * update one. Each is an asynchronous request whose outcome is reported through the inherited
 * resultSuccess or resultError under one of the WHAT codes below. Create and update show a loading
 * dialog before the request and hide it in both callbacks. Both use cases are fetched when the
 * model is built and released together in onDestroy.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.domainapi.bean.CreateFamilyRequestBean;
import com.tuya.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.utils.ProgressUtil;

import java.util.List;

public class AddFamilyModel extends BaseModel implements IAddFamilyModel {

    /**
     * Codes come in success/failure pairs, one pair per operation. A receiver tells outcomes apart
     * by this number alone, so the values must stay distinct within this class.
     */
    public static final int WHAT_ROOM_LIST = 1;
    public static final int WHAT_ROOM_LIST_FAIL = 2;
    public static final int WHAT_CREATE_SUC = 3;
    public static final int WHAT_CREATE_FAIL = 4;
    public static final int WHAT_UPDATE_SUC = 5;
    public static final int WHAT_UPDATE_FAIL = 6;

    /**
     * Each use case comes from its own FamilyLogicManager.newInstance() call at construction, and
     * either may be null.
     */
    private final IFamilyUseCase familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();
    private final IFamilyRoomUseCase familyRoomUseCase = FamilyLogicManager.newInstance().getRoomUseCase();

    public AddFamilyModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        // Each use case is released separately, so a null one does not stop the other from being
        // released.
        if (familyRoomUseCase != null) {
            familyRoomUseCase.onDestroy();
        }
        if (familyUseCase != null) {
            familyUseCase.onDestroy();
        }
    }

    @Override
    public void getRoomList() {
        if (familyUseCase == null) return;
        // The argument 1 is passed as is. On success only the list inside the response
        // (result.data) is forwarded, not the wrapper.
        familyRoomUseCase.getRoomList(1, new IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<RoomCheckBean>> result) {
                resultSuccess(WHAT_ROOM_LIST, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ROOM_LIST_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void createFamily(final String familyName, final double lon, final double lat, final String address, final List<String> roomNames) {
        if (familyUseCase == null) return;
        // The loading dialog is shown only after the null check, so an early return never leaves
        // up a dialog that no callback would hide.
        ProgressUtil.showLoading(mContext, R.string.loading);
        // The constructor takes lon before lat, matching this method's parameter order, with
        // roomNames last.
        CreateFamilyRequestBean requestBean = new CreateFamilyRequestBean(familyName, lon, lat, address, roomNames);
        familyUseCase.createFamily(requestBean, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // The dialog is hidden before reporting, so it is already gone when
                // WHAT_CREATE_SUC is handled.
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_CREATE_SUC, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_CREATE_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateFamily(long homeId, String familyName, double lon, double lat, String address, List<String> roomNames, boolean overWriteRoom) {
        if (familyUseCase == null) return;
        ProgressUtil.showLoading(mContext, R.string.loading);
        CreateFamilyRequestBean requestBean = new CreateFamilyRequestBean(familyName, lon, lat, address, roomNames);
        // setForComplete(true) is the only difference between this request body and the one
        // createFamily builds.
        requestBean.setForComplete(true);
        familyUseCase.updateFamily(homeId, requestBean, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_UPDATE_SUC, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_UPDATE_FAIL, errorCode, errorMessage);
            }
        });
    }
}
