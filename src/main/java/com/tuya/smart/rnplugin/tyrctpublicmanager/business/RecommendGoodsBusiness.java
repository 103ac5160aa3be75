/*
 * Builds a session-bound request to the tuya.mall.public.app.site.access API, version 1.0,
 * carrying a site ID, a product ID and a fixed type of 1. The call is sent asynchronously and its
 * reply is parsed as RecommendGoodsBean and handed to the given listener.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager.business;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.rnplugin.tyrctpublicmanager.bean.RecommendGoodsBean;

import java.util.HashMap;

public class RecommendGoodsBusiness extends Business {
    public static final String TAG = "PanelMoreBusiness";

    public void querySupportRecommendGoods(String siteId, String productId,
                                           ResultListener<RecommendGoodsBean> resultListenerhttp) {
        ApiParams apiParams = new ApiParams("tuya.mall.public.app.site.access", "1.0");
        apiParams.setSessionRequire(true);
        HashMap<String, Object> input = new HashMap<>();
        input.put("site", siteId);
        input.put("pid", productId);
        input.put("type", 1);
        // The three values are sent as one JSON string under "input", for example
        // {"site":"s1","pid":"p1","type":1}, though HashMap does not fix the key order.
        apiParams.putPostData("input", JSON.toJSONString(input));
        asyncRequest(apiParams, RecommendGoodsBean.class, resultListenerhttp);
    }
}
