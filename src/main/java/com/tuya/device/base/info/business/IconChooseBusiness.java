/*
 * Fetches a product's default images. getIconListData posts the product id, and asyncArrayList
 * parses the response into ProductImageBean elements for the listener.
 */
package com.tuya.device.base.info.business;

import com.tuya.device.base.info.bean.ProductImageBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class IconChooseBusiness extends Business {
    private static final String iconsApi = "tuya.m.product.default.image.list";



    /**
     * 拉取Icon列表
     */
    public void getIconListData(String productId, ResultListener<ArrayList<ProductImageBean>> resultListener) {
        ApiParams apiParams = new ApiParams(iconsApi, "1.0");
        // There is no setSessionRequire call here, unlike the device requests in
        // DevBaseInfoBusiness.
        apiParams.putPostData("productId", productId);
        asyncArrayList(apiParams, ProductImageBean.class, resultListener);
    }
}
