/*
 * Both calls build ApiParams for a named cloud API at version 1.0. Business then parses the JSON
 * array of the reply into a list of the given bean class and hands it to the listener.
 */
package com.tuya.smart.camera.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.bean.ProductConfigBean;

import java.util.ArrayList;

/** The camera panels' cloud requests: the value-added services' web addresses and product configs. */
public class HBusiness extends Business {
    private static final String API_HYBRID_URL_LIST = "tuya.m.ipc.hybrid.url.list";
    private static final String API_PRODUCT_CONFIG_LIST = "tuya.m.ipc.product.config.list";

    /** The web domains of the value-added services, one per key ("ipc" is cloud storage). */
    public void getCloudStorageUrl(Business.ResultListener<ArrayList<CloudUrlBean>> listener) {
        ApiParams params = new ApiParams(API_HYBRID_URL_LIST, "1.0");
        // Only the URL list marks the request as needing a signed-in session; the config list
        // request leaves the default.
        params.setSessionRequire(true);
        asyncArrayList(params, CloudUrlBean.class, listener);
    }

    /** The configs of the given products (a JSON array of product ids). */
    public void getProductConfig(String productIds, Business.ResultListener<ArrayList<ProductConfigBean>> listener) {
        ApiParams params = new ApiParams(API_PRODUCT_CONFIG_LIST, "1.0");
        // The ids go as one string, for example the JSON array ["p1","p2"], not as separate
        // fields.
        params.putPostData("productIds", productIds);
        asyncArrayList(params, ProductConfigBean.class, listener);
    }
}
