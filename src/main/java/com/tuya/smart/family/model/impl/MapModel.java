/*
 * Saves a new address and coordinates for an existing family by sending an update through the
 * family use case. The outcome is reported as WHAT_SAVE_ADDRESS_SUC or WHAT_SAVE_ADDRESS_FAIL. The
 * use case is fetched at construction and released in onDestroy.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.domainapi.bean.CreateFamilyRequestBean;
import com.tuya.smart.family.domainapi.usecase.IFamilyUseCase;
import com.tuya.smart.family.model.IMapModel;

public class MapModel extends BaseModel implements IMapModel {

    public static final int WHAT_SAVE_ADDRESS_SUC = 1;
    public static final int WHAT_SAVE_ADDRESS_FAIL = 2;

    private final IFamilyUseCase familyUseCase = FamilyLogicManager.newInstance().getFamilyUseCase();

    public MapModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        if (familyUseCase != null) {
            familyUseCase.onDestroy();
        }
    }

    @Override
    public void saveAddress(FamilyBean familyBean, String address, double lat, double lon) {
        // With no use case the method returns and neither code is reported.
        if (familyUseCase == null) return;
        // Keeps the family's current name and passes null for rooms. The method takes lat before
        // lon, but the constructor takes lon first, so the two are swapped back here.
        CreateFamilyRequestBean requestBean = new CreateFamilyRequestBean(familyBean.getFamilyName(), lon, lat, address, null);
        familyUseCase.updateFamily(familyBean.getHomeId(), requestBean, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> result) {
                // A new Object is sent as a non-null marker; the updated family in result is not
                // forwarded.
                resultSuccess(WHAT_SAVE_ADDRESS_SUC, new Object());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_SAVE_ADDRESS_FAIL, errorCode, errorMessage);
            }
        });
    }
}
