/*
 * Turns the business layer's listener into an ITuyaResultCallback: each query creates a listener
 * that passes a failure on as error code and message, and a success on as the parsed bean. One
 * RecommendGoodsBusiness is made per model and reused for every query.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager.model;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.rnplugin.tyrctpublicmanager.bean.RecommendGoodsBean;
import com.tuya.smart.rnplugin.tyrctpublicmanager.business.RecommendGoodsBusiness;

public class RecommendGoodsModel {
    RecommendGoodsBusiness recommendGoodsBusiness;

    public RecommendGoodsModel() {
        recommendGoodsBusiness = new RecommendGoodsBusiness();
    }

    public void querySupportRecommendGoods(String siteId, String productId,
                                           ITuyaResultCallback<RecommendGoodsBean> recommendGoods) {
        recommendGoodsBusiness.querySupportRecommendGoods(siteId, productId, new Business.ResultListener<RecommendGoodsBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, RecommendGoodsBean bizResult, String apiName) {
                // Only the response's code and message are passed on; any bean delivered with the
                // failure is dropped.
                recommendGoods.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, RecommendGoodsBean bizResult, String apiName) {
                recommendGoods.onSuccess(bizResult);
            }
        });
    }
}
