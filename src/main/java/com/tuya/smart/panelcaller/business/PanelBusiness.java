/*
 * Issues the product-related network calls for panels through the base Business class, each as an
 * asynchronous session-bound request whose array response is parsed into beans and handed to a
 * listener. productRefAndPanelInfosList combines the extension-property and UI-info requests into
 * one batch invocation through apiBatch. It then splits the batch response by API name into a
 * single ProductBatchDataListBean for an ITuyaDataCallback.
 */
package com.tuya.smart.panelcaller.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.device.bean.ProductBatchDataListBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.bean.ApiBean;
import com.tuya.smart.android.network.bean.ApiResponeBean;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductPanelInfoBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.List;

public class PanelBusiness extends Business {
    private static final String TUYA_M_DEVICE_REF_INFO_LIST = "tuya.m.device.ref.info.list";
    private static final String TUYA_NEW_DEVICE_PRODUCT_EXT_PROP_GET = "tuya.m.product.ext.prop.batch.get";
    private static final String TUYA_PRODUCT_UI_INFO_GET = "tuya.m.product.ui.info.batch.get";

    public void getProducts(List<String> pids, ResultListener<ArrayList<ProductBean>> listener) {
        // Unlike the batch requests, product ids are posted here as a list object rather than a
        // JSON string, against API version 5.4.
        ApiParams apiParams = new ApiParams(TUYA_M_DEVICE_REF_INFO_LIST, "5.4");
        apiParams.putPostData("productIds", pids);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ProductBean.class, listener);
    }

    public void getPanelInfoBeanBatch(List<String> pIds, ResultListener<ArrayList<ProductPanelInfoBean>> listener) {
        // A null list is sent as an empty JSON array string.
        if (pIds == null) {
            pIds = new ArrayList<>();
        }
        ApiParams apiParams = new ApiParams(TUYA_PRODUCT_UI_INFO_GET, "1.0");
        apiParams.putPostData("pids", JSON.toJSONString(pIds));
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ProductPanelInfoBean.class, listener);
    }

    public void productRefAndPanelInfosList(List<String> productIds, final ITuyaDataCallback<ProductBatchDataListBean> callback) {
        List<ApiBean> list = new ArrayList<>();
        list.add(productRefBeanList(productIds));
        list.add(productPanelInfoBeanList(productIds));

        // Both sub-requests carry the same ids and travel in one request; a failure of the batch
        // as a whole goes to onError with the response's code and message.
        apiBatch(list, new ResultListener<ArrayList<ApiResponeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ApiResponeBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ApiResponeBean> bizResult, String apiName) {
                // A null result calls neither callback method. Otherwise onSuccess receives the
                // bean, with a list left unset when its API is absent from the response or parses
                // to null.
                if (bizResult != null) {
                    ProductBatchDataListBean productDataListBean = new ProductBatchDataListBean();
                    for (ApiResponeBean bean : bizResult) {
                        // Each response is matched by the API name it reports; names other than
                        // the two requested are ignored.
                        switch (bean.getApi()) {
                            case TUYA_PRODUCT_UI_INFO_GET:
                                List<ProductPanelInfoBean> productPanelInfoBeans = JSONObject.parseArray(bean.getResult(), ProductPanelInfoBean.class);
                                if (productPanelInfoBeans != null) {
                                    productDataListBean.setProductPanelInfoBeans(productPanelInfoBeans);
                                }
                                break;

                            case TUYA_NEW_DEVICE_PRODUCT_EXT_PROP_GET:
                                List<ProductRefBean> productRefBeans = JSONObject.parseArray(bean.getResult(), ProductRefBean.class);
                                if (productRefBeans != null) {
                                    productDataListBean.setProductRefBeans(productRefBeans);
                                    List<ProductStandardConfig> productStandardConfigs = new ArrayList<>();
                                    // Each standard config is moved out of its ref bean into a
                                    // separate list, tagged with that product's id, and the ref
                                    // bean's copy is cleared. For example, refs for products A
                                    // (with a config) and B (without one) give one config with
                                    // productId A and two refs with null configs.
                                    for (ProductRefBean productRefBean: productRefBeans) {
                                        if (productRefBean.getStandardConfig() != null) {
                                            ProductStandardConfig productStandardConfig = productRefBean.getStandardConfig();
                                            productStandardConfig.productId = productRefBean.getProductId();
                                            productStandardConfigs.add(productStandardConfig);
                                        }
                                        productRefBean.setStandardConfig(null);
                                    }
                                    productDataListBean.setProductStandardConfigs(productStandardConfigs);
                                }
                                break;
                        }

                    }

                    if (callback != null) {
                        callback.onSuccess(productDataListBean);
                    }
                }
            }

        });
    }

    /**
     * Builds the UI info sub-request of the batch: the same endpoint and payload as
     * getPanelInfoBeanBatch, but wrapped in an ApiBean instead of being sent.
     */
    private ApiBean productPanelInfoBeanList(List<String> productIds) {
        ApiParams apiParams = new ApiParams(TUYA_PRODUCT_UI_INFO_GET, "1.0");
        apiParams.putPostData("pids", JSON.toJSONString(productIds));
        apiParams.setSessionRequire(true);
        ApiBean apiBean = new ApiBean(apiParams);
        return apiBean;
    }

    /**
     * Builds the extension-property sub-request, whose response is the one split into ref beans
     * and standard configs.
     */
    private ApiBean productRefBeanList(List<String> productIds) {
        ApiParams apiParams = new ApiParams(TUYA_NEW_DEVICE_PRODUCT_EXT_PROP_GET, "1.0");
        apiParams.putPostData("pids", JSON.toJSONString(productIds));
        apiParams.setSessionRequire(true);
        ApiBean apiBean = new ApiBean(apiParams);
        return apiBean;
    }

    public void apiBatch(List<ApiBean> apiBeen, ResultListener<ArrayList<ApiResponeBean>> listener) {
        // -1 means no home, so no group id is attached.
        apiBatch(-1, apiBeen, listener);
    }

    public void apiBatch(long homeId, List<ApiBean> apiBeen, ResultListener<ArrayList<ApiResponeBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.api.batch.invoke", "1.0");
        apiParams.putPostData("apis", apiBeen);
        // The whole batch payload is serialized for the debug log only when logging is on, which
        // avoids that work otherwise.
        if (L.getLogStatus()) {
            L.d("Business", "apiBatch: "+ JSON.toJSONString(apiBeen));
        }
        apiParams.setSessionRequire(true);
        if (homeId != -1) {
            apiParams.setGid(homeId);
        }
        asyncArrayList(apiParams, ApiResponeBean.class, listener);
    }
}
