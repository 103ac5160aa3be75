/*
 * Joins device and product data for panels. Device business properties are fetched in a batch and
 * attached to the cached response bean of each device. The distinct product ids of those devices
 * are then sent in one product request, whose reference, standard-config and panel-info parts are
 * written into the device plugin's store. Full device beans are read back from that store and
 * handed to the caller's callback. A separate path asks for a single product bean, and onDestroy
 * releases the business helper that makes the product requests.
 */
package com.tuya.smart.panelcaller.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.device.bean.ProductBatchDataListBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panelcaller.business.PanelBusiness;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductPanelInfoBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PanelCallerSilentUpdateModel extends BaseModel {
    private static final String TAG = "PanelCallerSilentUpdateModel";

    /**
     * Made in the constructor and released in onDestroy; it makes both the single-product request
     * and the batch product request.
     */
    private PanelBusiness mPanelBusiness;

    public PanelCallerSilentUpdateModel(Context ctx) {
        super(ctx);
        mPanelBusiness = new PanelBusiness();
    }

    /**
     * Sends a one-element id list and reports only the first product of the reply, or null when
     * the reply is null or empty. An empty or null pid returns at once without calling the
     * callback at all. A null callback is allowed on both the success and failure paths.
     */
    public void getProductBean(String pid, ITuyaResultCallback<ProductBean> callback) {
        if (TextUtils.isEmpty(pid)) return;

        mPanelBusiness.getProducts(Collections.singletonList(pid), new Business.ResultListener<ArrayList<ProductBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductBean> bizResult, String apiName) {
                // The error is logged before the callback check, so a failure is still logged when
                // no callback was given.
                L.e(TAG, bizResponse.errorMsg);
                if (callback != null) {
                    callback.onError(bizResponse.errorCode, bizResponse.errorMsg);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductBean> bizResult, String apiName) {
                if (callback != null) {
                    if (bizResult != null && bizResult.size() > 0) {
                        callback.onSuccess(bizResult.get(0));
                    } else {
                        callback.onSuccess(null);
                    }
                }
            }
        });
    }

    /**
     * Batch lookup of one device. Only the first device of the result is reported, or null if
     * none, as it is when the batch returns an empty or null list.
     */
    public void getDeviceExpandPropertise(String devId, final ITuyaDataCallback<DeviceBean> tuyaDataCallback) {

        // The single id is wrapped in a list so that the same batch call as the list variant can
        // be used.
        List<String> devIds = new ArrayList<>();
        devIds.add(devId);

        // The plugin is looked up on each call; it serves both the batch property fetch and the
        // device cache reads below.
        final ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        devicePlugin.getSyteNoDeviceInstance().getDeviceBizPropBeanBatch(devIds, new ITuyaDataCallback<List<DeviceBizPropBean>>() {
            @Override
            public void onSuccess(List<DeviceBizPropBean> result) {
                if (result != null && result.size() > 0) {
                    List<String> pIds = new ArrayList<>();
                    List<DeviceRespBean> deviceRespBeans = new ArrayList<>();

                    // Each property bean is attached to the cached response bean of its device,
                    // and each product id is collected once, e.g. devices of products A, A, B give
                    // pIds [A, B].
                    for (DeviceBizPropBean deviceBizPropBean : result) {
                        DeviceRespBean deviceBean = devicePlugin.getDevListCacheManager().getDevRespBean(deviceBizPropBean.getDevId());
                        deviceBean.setDeviceBizPropBean(deviceBizPropBean);
                        deviceRespBeans.add(deviceBean);
                        if (!pIds.contains(deviceBean.getProductId())) {
                            pIds.add(deviceBean.getProductId());
                        }
                    }
                    // This inner callback narrows the built list to its first element, which is
                    // the one device asked for.
                    getProductExpandPropertiesInfosList(deviceRespBeans, pIds, new ITuyaDataCallback<List<DeviceBean>>() {
                        @Override
                        public void onSuccess(List<DeviceBean> result) {
                            if (result != null && result.size() > 0) {
                                tuyaDataCallback.onSuccess(result.get(0));
                            } else {
                                tuyaDataCallback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            tuyaDataCallback.onError(errorCode, errorMessage);
                        }
                    });
                } else {
                    // An empty or null batch result counts as success with null, not as an error.
                    tuyaDataCallback.onSuccess(null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                tuyaDataCallback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Same flow as the single-device variant but reports the whole list; an empty batch result
     * reports an empty list.
     */
    public void getDeviceExpandPropertiseList(List<String> devIds, final ITuyaDataCallback<List<DeviceBean>> tuyaDataCallback) {
        final ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        devicePlugin.getSyteNoDeviceInstance().getDeviceBizPropBeanBatch(devIds, new ITuyaDataCallback<List<DeviceBizPropBean>>() {
            @Override
            public void onSuccess(List<DeviceBizPropBean> result) {
                if (result != null && result.size() > 0) {
                    List<String> pIds = new ArrayList<>();
                    List<DeviceRespBean> deviceRespBeans = new ArrayList<>();

                    for (DeviceBizPropBean deviceBizPropBean : result) {
                        DeviceRespBean deviceBean = devicePlugin.getDevListCacheManager().getDevRespBean(deviceBizPropBean.getDevId());
                        deviceBean.setDeviceBizPropBean(deviceBizPropBean);
                        deviceRespBeans.add(deviceBean);
                        if (!pIds.contains(deviceBean.getProductId())) {
                            pIds.add(deviceBean.getProductId());
                        }
                    }
                    // The caller's callback is passed straight through, so it gets the list
                    // exactly as built in getProductExpandPropertiesInfosList, which is null when
                    // the product batch result is null.
                    getProductExpandPropertiesInfosList(deviceRespBeans, pIds, tuyaDataCallback);
                } else {
                    tuyaDataCallback.onSuccess(new ArrayList<DeviceBean>());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                tuyaDataCallback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Sends one request for all productIds and stores each non-empty part of the reply in the
     * device store. Then, in input order, each response bean gets the product ref and standard
     * config read back from that store by its product id, and the store's device bean for its dev
     * id is collected. The response beans must already be in the cache with their property beans
     * set, which both callers above do first. productIds should cover their product ids, or the
     * store's older entries are used.
     */
    public void getProductExpandPropertiesInfosList(final List<DeviceRespBean> deviceRespBeans, List<String> productIds, final ITuyaDataCallback<List<DeviceBean>> tuyaDataCallback) {
        L.d(TAG, "productInfoBatch");

        final ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);

        mPanelBusiness.productRefAndPanelInfosList(productIds, new ITuyaDataCallback<ProductBatchDataListBean>() {
            @Override
            public void onSuccess(ProductBatchDataListBean result) {
                if (result != null) {
                    List<ProductRefBean> productRefBeans = result.getProductRefBeans();
                    List<ProductStandardConfig> productStandardConfigs = result.getProductStandardConfigs();
                    List<ProductPanelInfoBean> productPanelInfoBeans = result.getProductPanelInfoBeans();
                    if (productRefBeans != null && productRefBeans.size() > 0) {
                        devicePlugin.getSyteNoDeviceInstance().putProductRefList((ArrayList<ProductRefBean>) productRefBeans);
                    }

                    if (productStandardConfigs != null && productStandardConfigs.size() > 0) {
                        devicePlugin.getSyteNoDeviceInstance().putStandardProductConfig((ArrayList<ProductStandardConfig>) productStandardConfigs);
                    }

                    // Panel info beans are stored one by one, each keyed by its own id.
                    if (productPanelInfoBeans != null && productPanelInfoBeans.size() > 0) {
                        for (ProductPanelInfoBean productPanelInfoBean : productPanelInfoBeans) {
                            devicePlugin.getSyteNoDeviceInstance().putDeviceProductPanelInfoBean(productPanelInfoBean.getId(), productPanelInfoBean);
                        }
                    }

                    L.d(TAG, "getProductRefInfo  onSuccess beans: productRefBeans:" + productRefBeans + " productStandardConfigs:" + productStandardConfigs);

                    // Building the list only after all the puts above means the reads below see
                    // the product data just fetched.
                    List<DeviceBean> deviceBeans = new ArrayList<>();
                    for (DeviceRespBean deviceRespBean : deviceRespBeans) {
                        deviceRespBean.setProductRefBean(devicePlugin.getSyteNoDeviceInstance().getProductRefBean(deviceRespBean.getProductId()));
                        deviceRespBean.setProductStandardConfig(devicePlugin.getSyteNoDeviceInstance().getStandardProductConfig(deviceRespBean.getProductId()));
                        // The result comes from the store by dev id, not from the response bean
                        // itself, so it reflects the ref and config just set.
                        deviceBeans.add(devicePlugin.getSyteNoDeviceInstance().getDev(deviceRespBean.getDevId()));
                    }
                    if (tuyaDataCallback != null) {
                        tuyaDataCallback.onSuccess(deviceBeans);
                    }
                } else {
                    // A null batch result is reported as success with null, not as an error.
                    tuyaDataCallback.onSuccess(null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failures here are logged at debug level before being passed on.
                L.d(TAG, "getProductInfoBean onError code: " + errorCode + " msg:" + errorMessage);
                if (tuyaDataCallback != null) {
                    tuyaDataCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the product request helper; the device plugin holds no state in this model.
        mPanelBusiness.onDestroy();
    }
}
