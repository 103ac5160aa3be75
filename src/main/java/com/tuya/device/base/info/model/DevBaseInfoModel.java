/*
 * Model for the device info screen: on construction it reads whether the user administers the
 * current home, and it fetches a product's icon list through IconChooseBusiness. The
 * getIconListData that takes no listener reports through BaseModel's resultSuccess or resultError,
 * using the SUCCESS_GET_ICONS or FAILURE_GET_ICONS code. The overload with a listener hands the
 * caller's listener straight through. onDestroy releases the context and the business object, so
 * no fetch should be started after it.
 */
package com.tuya.device.base.info.model;

import android.content.Context;

import com.tuya.device.base.info.bean.ProductImageBean;
import com.tuya.device.base.info.business.IconChooseBusiness;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.interior.api.ITuyaHomePlugin;

import java.util.ArrayList;

public class DevBaseInfoModel extends BaseModel {

    /**
     * Message codes passed to resultError and resultSuccess, so whoever handles the result can
     * tell the two outcomes of the icon fetch apart.
     */
    public static final int FAILURE_GET_ICONS = 1;
    public static final int SUCCESS_GET_ICONS = 2;

    private IconChooseBusiness iconChooseBusiness;
    /**
     * Static, so every instance shares it: it holds the last value read by any constructor and
     * keeps that value when a later lookup finds no home.
     */
    private static boolean isAdmin = false;

    public DevBaseInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Runs before iconChooseBusiness is created, which is fine because it does not use that
        // field.
        getHomeBaseInfo();
        iconChooseBusiness = new IconChooseBusiness();
    }

    @Override
    public void onDestroy() {
        mContext = null;
        iconChooseBusiness.onDestroy();
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    private void getHomeBaseInfo() {
        // Stays 0 when the family service is not registered, and that id is then used for the home
        // lookup.
        long homeId = 0;
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        HomeBean homeBean = null;
        ITuyaHomePlugin homePlugin = PluginManager.service(ITuyaHomePlugin.class);
        if (homePlugin != null) {
            homeBean = homePlugin.getDataInstance().getHomeBean(homeId);
        }
        if (homeBean != null) {
            isAdmin = homeBean.isAdmin();
        }
    }

    public void getIconListData(String productId) {
        Business.ResultListener<ArrayList<ProductImageBean>> listener = new Business.ResultListener<ArrayList<ProductImageBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductImageBean> response, String apiName) {
                resultError(FAILURE_GET_ICONS, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductImageBean> response, String apiName) {
                resultSuccess(SUCCESS_GET_ICONS, response);
            }
        };
        iconChooseBusiness.getIconListData(productId, listener);
    }

    public void getIconListData(String productId, Business.ResultListener<ArrayList<ProductImageBean>> listener) {
        iconChooseBusiness.getIconListData(productId, listener);
    }
}
