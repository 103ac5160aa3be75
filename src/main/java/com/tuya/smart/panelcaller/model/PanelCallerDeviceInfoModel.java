/*
 * Enriches device beans with extra device business properties and with product reference,
 * standard-config and panel data, then passes them to a caller's ITuyaDataCallback. The work is
 * asynchronous and runs in two stages. A device-level batch request for DeviceBizPropBean data
 * comes first, and its success handler starts the product-level batch request through
 * PanelBusiness. Product results are written into the device plugin's shared product store and
 * then read back by product id for each device. The single-device and device-list paths also copy
 * the product's standard function and status schemas into a StandSchema on the cached ProductBean.
 */
package com.tuya.smart.panelcaller.model;

import android.content.Context;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.device.bean.ProductBatchDataListBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panelcaller.business.PanelBusiness;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductPanelInfoBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;
import com.tuya.smart.sdk.bean.StandSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * Model layer object built on BaseModel. Every public method returns void and reports only through
 * the callback it is given, usually from inside a nested asynchronous callback.
 */
public class PanelCallerDeviceInfoModel extends BaseModel {

    private static final String TAG = "PanelCallerSilentUpdateModel";

    /**
     * Created with the model and shared by all three product-fetch methods, which each start a
     * productRefAndPanelInfosList request through it; released in onDestroy.
     */
    private PanelBusiness mPanelBusiness = new PanelBusiness();

    public PanelCallerDeviceInfoModel(Context ctx) {
        super(ctx);
    }

    /**
     * Enriches one device in two stages: it fetches the device's DeviceBizPropBean using a
     * one-element id list, then hands the same bean to getProductExpandProperties, which completes
     * the callback. An error in the first stage goes straight to the callback and the product
     * stage is skipped.
     */
    public void getDeviceExpandPropertise(DeviceBean deviceBean, ITuyaDataCallback<DeviceBean> tuyaDataCallback) {
        List<String> devIds = new ArrayList<>();
        devIds.add(deviceBean.getDevId());
        final ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        // The result is handled in the anonymous callback, so this method returns before any data
        // arrives and the bean is changed later, in place.
        devicePlugin.getSyteNoDeviceInstance().getDeviceBizPropBeanBatch(devIds, new ITuyaDataCallback<List<DeviceBizPropBean>>() {
            @Override
            public void onSuccess(List<DeviceBizPropBean> deviceBizPropBeans) {
                // A null or empty result is not an error: the device keeps whatever business
                // properties it already had and still goes through the product stage. Only the
                // first element is read, since exactly one id was sent.
                if (deviceBizPropBeans != null && deviceBizPropBeans.size() > 0) {
                    List<String> pIds = new ArrayList<>();
                    deviceBean.setDeviceBizPropBean(deviceBizPropBeans.get(0));
                    getProductExpandProperties(deviceBean, tuyaDataCallback);
                } else {
                    getProductExpandProperties(deviceBean, tuyaDataCallback);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                tuyaDataCallback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Batch variant for device ids. It fetches business properties for all ids, matches each
     * returned entry to the plugin's device list cache by devId, and collects the distinct product
     * ids of the matched devices into one product request. If the plugin cannot be resolved, the
     * method returns without calling the callback.
     */
    public void getDeviceExpandPropertiseList(List<String> devIds, ITuyaDataCallback<List<DeviceBean>> tuyaDataCallback) {
        final ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin == null) {
            return;
        }
        devicePlugin.getSyteNoDeviceInstance().getDeviceBizPropBeanBatch(devIds, new ITuyaDataCallback<List<DeviceBizPropBean>>() {
            @Override
            public void onSuccess(List<DeviceBizPropBean> deviceBizPropBeans) {
                if (deviceBizPropBeans != null && deviceBizPropBeans.size() > 0) {
                    List<String> pIds = new ArrayList<>();
                    List<DeviceRespBean> deviceRespBeans = new ArrayList<>();
                    for (DeviceBizPropBean deviceBizPropBean : deviceBizPropBeans) {
                        // Entries whose devId has no cached DeviceRespBean are dropped, so the
                        // final list can be shorter than devIds. For example, three ids with one
                        // missing from the cache yield two devices.
                        DeviceRespBean deviceBean = devicePlugin.getDevListCacheManager().getDevRespBean(deviceBizPropBean.getDevId());
                        if (deviceBean != null) {
                            deviceBean.setDeviceBizPropBean(deviceBizPropBean);
                            deviceRespBeans.add(deviceBean);
                            // A linear contains check removes duplicate product ids, so two
                            // devices of the same product add one id. The order follows first
                            // appearance.
                            if (!pIds.contains(deviceBean.getProductId())) {
                                pIds.add(deviceBean.getProductId());
                            }
                        }
                    }
                    getProductExpandPropertiesInfosList(deviceRespBeans, pIds, tuyaDataCallback);
                } else {
                    // A null or empty result is reported as success with an empty list rather than
                    // as an error, and no product request is made.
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
     * Second stage of the id-list path. It runs the product batch request and stores the returned
     * references, standard configs and panel infos in the plugin's store. It then attaches the
     * stored reference and config to each DeviceRespBean and collects, for each one, the
     * DeviceBean that the plugin returns for its devId. The stores must be written before the
     * per-device reads, because those reads look up by product id in the same store.
     */
    private void getProductExpandPropertiesInfosList(List<DeviceRespBean> deviceRespBeans, List<String> productIds, ITuyaDataCallback<List<DeviceBean>> tuyaDataCallback) {
        L.d(TAG, "getProductExpandPropertiesInfosList");
        final ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin == null) {
            return;
        }
        mPanelBusiness.productRefAndPanelInfosList(productIds, new ITuyaDataCallback<ProductBatchDataListBean>() {
            @Override
            public void onSuccess(ProductBatchDataListBean productBatchDataListBean) {
                if (productBatchDataListBean != null) {
                    List<ProductRefBean> productRefBeans = productBatchDataListBean.getProductRefBeans();
                    List<ProductStandardConfig> productStandardConfigs = productBatchDataListBean.getProductStandardConfigs();
                    List<ProductPanelInfoBean> productPanelInfoBeans = productBatchDataListBean.getProductPanelInfoBeans();
                    // Each kind of data is stored only when its list is non-empty, so a partial
                    // response still updates the parts it carries.
                    if (productRefBeans != null && productRefBeans.size() > 0) {
                        // The put methods take ArrayList, so this raw cast requires the bean's
                        // list to be an ArrayList at runtime; any other List type throws
                        // ClassCastException.
                        devicePlugin.getSyteNoDeviceInstance().putProductRefList((ArrayList) productRefBeans);
                    }

                    if (productStandardConfigs != null && productStandardConfigs.size() > 0) {
                        devicePlugin.getSyteNoDeviceInstance().putStandardProductConfig((ArrayList) productStandardConfigs);

                    }

                    if (productPanelInfoBeans != null && productPanelInfoBeans.size() > 0) {
                        // Panel infos are stored one at a time, each keyed by its own id.
                        for (ProductPanelInfoBean productPanelInfoBean : productPanelInfoBeans) {
                            devicePlugin.getSyteNoDeviceInstance().putDeviceProductPanelInfoBean(productPanelInfoBean.getId(), productPanelInfoBean);
                        }
                    }

                    L.d(TAG, "getProductRefInfo  onSuccess beans:" + " productRefBeans:" + productRefBeans + " productStandardConfigs:" + productStandardConfigs);

                    // The result list holds what getDev returns for each devId after the
                    // DeviceRespBean was updated, not the DeviceRespBean objects themselves, and
                    // it keeps the order of deviceRespBeans.
                    List<DeviceBean> deviceBeans = new ArrayList<>();
                    for (DeviceRespBean deviceRespBean : deviceRespBeans) {
                        deviceRespBean.setProductRefBean(devicePlugin.getSyteNoDeviceInstance().getProductRefBean(deviceRespBean.getProductId()));
                        deviceRespBean.setProductStandardConfig(devicePlugin.getSyteNoDeviceInstance().getStandardProductConfig(deviceRespBean.getProductId()));
                        deviceBeans.add(devicePlugin.getSyteNoDeviceInstance().getDev(deviceRespBean.getDevId()));
                    }

                    if (tuyaDataCallback != null) {
                        tuyaDataCallback.onSuccess(deviceBeans);
                    }
                } else {
                    // A null batch result is reported as success with null, unlike the empty-list
                    // success used when no business properties came back.
                    tuyaDataCallback.onSuccess(null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.d(TAG, "getProductInfoBean onError code: " + errorCode + " msg:" + errorMessage);
                if (tuyaDataCallback != null) {
                    tuyaDataCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }


    /**
     * Product stage for one device, also called directly by outside code. If deviceBean, the
     * plugin or mPanelBusiness is null, the method returns silently without invoking the callback.
     * The request carries a single product id, and the callback receives the same bean, changed in
     * place.
     */
    public void getProductExpandProperties(DeviceBean deviceBean, ITuyaDataCallback<DeviceBean> tuyaDataCallback) {
        L.d(TAG, "getProductExpandPropertiesInfosList");
        if (deviceBean == null) {
            return;
        }
        List<String> productIds = new ArrayList<>();
        productIds.add(deviceBean.getProductId());
        final ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin == null || mPanelBusiness == null) {
            return;
        }
        mPanelBusiness.productRefAndPanelInfosList(productIds, new ITuyaDataCallback<ProductBatchDataListBean>() {
            @Override
            public void onSuccess(ProductBatchDataListBean productBatchDataListBean) {
                if (productBatchDataListBean != null) {
                    List<ProductRefBean> productRefBeans = productBatchDataListBean.getProductRefBeans();
                    List<ProductStandardConfig> productStandardConfigs = productBatchDataListBean.getProductStandardConfigs();
                    List<ProductPanelInfoBean> productPanelInfoBeans = productBatchDataListBean.getProductPanelInfoBeans();
                    if (productRefBeans != null && productRefBeans.size() > 0) {
                        devicePlugin.getSyteNoDeviceInstance().putProductRefList((ArrayList) productRefBeans);
                    }

                    if (productStandardConfigs != null && productStandardConfigs.size() > 0) {
                        devicePlugin.getSyteNoDeviceInstance().putStandardProductConfig((ArrayList) productStandardConfigs);

                    }

                    if (productPanelInfoBeans != null && productPanelInfoBeans.size() > 0) {
                        for (ProductPanelInfoBean productPanelInfoBean : productPanelInfoBeans) {
                            devicePlugin.getSyteNoDeviceInstance().putDeviceProductPanelInfoBean(productPanelInfoBean.getId(), productPanelInfoBean);
                        }
                    }

                    L.d(TAG, "getProductRefInfo  onSuccess beans:" + " productRefBeans:" + productRefBeans + " productStandardConfigs:" + productStandardConfigs);

                    // After the store writes, the reference and standard config are read back by
                    // this device's product id. The ProductBean comes from a separate cache,
                    // BusinessInjectManager's device core cache.
                    if (deviceBean != null) {
                        deviceBean.setProductRefBean(devicePlugin.getSyteNoDeviceInstance().getProductRefBean(deviceBean.getProductId()));
                        ProductStandardConfig productStandardConfig = devicePlugin.getSyteNoDeviceInstance().getStandardProductConfig(deviceBean.getProductId());
                        deviceBean.setProductStandardConfig(productStandardConfig);
                        ProductBean productBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(deviceBean.getProductId());
                        L.d("TAG", "getDevicePanelInfoBean productBean getUiInfo：" + (productBean != null ? productBean.getUiInfo() : null));
                        // The schema is built only when both the cached ProductBean and the
                        // standard config exist. Otherwise the device gets only its reference and
                        // config, and its product bean is left as it was.
                        if (productBean != null && (productStandardConfig != null)) {

                            // Both lists are read as public fields of the config rather than
                            // through getters.
                            List<ProductStandardConfig.FunctionSchemaBean> functionStandardSchemaList = productStandardConfig.functionSchemaList;
                            List<ProductStandardConfig.StatusSchemaBean> statusStandardSchemaList = productStandardConfig.statusSchemaList;
                            StandSchema standSchema = new StandSchema();

                            // Each list is copied field by field into the matching StandSchema
                            // item type. A null list leaves that StandSchema list unset, while an
                            // empty one sets an empty list. For example, a config with two
                            // function entries and a null status list gives a StandSchema with two
                            // function items and no status list.
                            if (functionStandardSchemaList != null) {

                                List<StandSchema.FunctionSchemaListBean> functionSchemaList = new ArrayList<>();
                                for (ProductStandardConfig.FunctionSchemaBean functionSchemaBean : functionStandardSchemaList) {
                                    StandSchema.FunctionSchemaListBean schemaFunBean = new StandSchema.FunctionSchemaListBean();
                                    schemaFunBean.setStandardCode(functionSchemaBean.standardCode);
                                    schemaFunBean.setStandardType(functionSchemaBean.standardType);
                                    schemaFunBean.setStrategyCode(functionSchemaBean.strategyCode);
                                    schemaFunBean.setStrategyValue(functionSchemaBean.strategyValue);

                                    functionSchemaList.add(schemaFunBean);
                                }
                                standSchema.setFunctionSchemaList(functionSchemaList);
                            }
                            if (statusStandardSchemaList != null) {
                                List<StandSchema.StatusSchemaListBean> statusSchemaList = new ArrayList<>();
                                for (ProductStandardConfig.StatusSchemaBean statusSchemaBean : statusStandardSchemaList) {
                                    StandSchema.StatusSchemaListBean schemaStatusBean = new StandSchema.StatusSchemaListBean();
                                    // Status items carry dpCode where function items carry
                                    // standardCode. The type, strategy code and strategy value are
                                    // copied the same way in both.
                                    schemaStatusBean.setDpCode(statusSchemaBean.dpCode);
                                    schemaStatusBean.setStandardType(statusSchemaBean.standardType);
                                    schemaStatusBean.setStrategyCode(statusSchemaBean.strategyCode);
                                    schemaStatusBean.setStrategyValue(statusSchemaBean.strategyValue);

                                    statusSchemaList.add(schemaStatusBean);
                                }
                                standSchema.setStatusSchemaList(statusSchemaList);
                            }
                            // The schema is set on the ProductBean instance that the cache
                            // returned, and that same instance is then attached to the device.
                            productBean.setsSchema(standSchema);
                            deviceBean.setProductBean(productBean);
                        }
                    }

                    // The callback is reached only when the batch result is non-null. A null
                    // result leaves the callback uncalled in this method.
                    if (tuyaDataCallback != null) {
                        tuyaDataCallback.onSuccess(deviceBean);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.d(TAG, "getProductInfoBean onError code: " + errorCode + " msg:" + errorMessage);
                if (tuyaDataCallback != null) {
                    tuyaDataCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Product stage for beans the caller already holds. It sends one product id per bean with no
     * duplicate removal, so three devices of the same product send that id three times. A null
     * list or a missing plugin returns without calling the callback. The callback receives the
     * same list instance, with each element changed in place.
     */
    public void getDeviceProductExpandPropertiesList(List<DeviceBean> deviceBeans, ITuyaDataCallback<List<DeviceBean>> tuyaDataCallback) {
        L.d(TAG, "getProductExpandPropertiesInfosList");
        if (deviceBeans == null) {
            return;
        }
        List<String> productIds = new ArrayList<>();
        // Each bean's product id is read before the request, so a null element throws here, before
        // any network call.
        for (DeviceBean bean : deviceBeans) {
            productIds.add(bean.getProductId());
        }
        final ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin == null) {
            return;
        }
        mPanelBusiness.productRefAndPanelInfosList(productIds, new ITuyaDataCallback<ProductBatchDataListBean>() {
            @Override
            public void onSuccess(ProductBatchDataListBean productBatchDataListBean) {
                if (productBatchDataListBean != null) {
                    List<ProductRefBean> productRefBeans = productBatchDataListBean.getProductRefBeans();
                    List<ProductStandardConfig> productStandardConfigs = productBatchDataListBean.getProductStandardConfigs();
                    List<ProductPanelInfoBean> productPanelInfoBeans = productBatchDataListBean.getProductPanelInfoBeans();
                    if (productRefBeans != null && productRefBeans.size() > 0) {
                        // The store writes match the single-device path and must come before the
                        // per-device reads below.
                        devicePlugin.getSyteNoDeviceInstance().putProductRefList((ArrayList) productRefBeans);
                    }

                    if (productStandardConfigs != null && productStandardConfigs.size() > 0) {
                        devicePlugin.getSyteNoDeviceInstance().putStandardProductConfig((ArrayList) productStandardConfigs);

                    }

                    if (productPanelInfoBeans != null && productPanelInfoBeans.size() > 0) {
                        for (ProductPanelInfoBean productPanelInfoBean : productPanelInfoBeans) {
                            devicePlugin.getSyteNoDeviceInstance().putDeviceProductPanelInfoBean(productPanelInfoBean.getId(), productPanelInfoBean);
                        }
                    }

                    L.d(TAG, "getProductRefInfo  onSuccess beans:" + " productRefBeans:" + productRefBeans + " productStandardConfigs:" + productStandardConfigs);

                    if (deviceBeans != null && deviceBeans.size() > 0) {

                        // Every device is processed, including devices that share a product. Each
                        // such device re-reads the same stored entries and rebuilds a fresh
                        // StandSchema on the shared cached ProductBean, so the last device
                        // processed sets the schema that remains.
                        for (DeviceBean deviceBean : deviceBeans) {
                            deviceBean.setProductRefBean(devicePlugin.getSyteNoDeviceInstance().getProductRefBean(deviceBean.getProductId()));
                            ProductStandardConfig productStandardConfig = devicePlugin.getSyteNoDeviceInstance().getStandardProductConfig(deviceBean.getProductId());
                            deviceBean.setProductStandardConfig(productStandardConfig);
                            ProductBean productBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(deviceBean.getProductId());
                            L.d("TAG", "getDevicePanelInfoBean productBean getUiInfo：" + (productBean != null ? productBean.getUiInfo() : null));
                            // This follows the same rule as the single-device path: the schema is
                            // built only when both the ProductBean and the standard config were
                            // found for this product id.
                            if (productBean != null && (productStandardConfig != null)) {

                                List<ProductStandardConfig.FunctionSchemaBean> functionStandardSchemaList = productStandardConfig.functionSchemaList;
                                List<ProductStandardConfig.StatusSchemaBean> statusStandardSchemaList = productStandardConfig.statusSchemaList;
                                StandSchema standSchema = new StandSchema();

                                if (functionStandardSchemaList != null) {

                                    List<StandSchema.FunctionSchemaListBean> functionSchemaList = new ArrayList<>();
                                    for (ProductStandardConfig.FunctionSchemaBean bean : functionStandardSchemaList) {
                                        StandSchema.FunctionSchemaListBean schemaFunBean = new StandSchema.FunctionSchemaListBean();
                                        schemaFunBean.setStandardCode(bean.standardCode);
                                        schemaFunBean.setStandardType(bean.standardType);
                                        schemaFunBean.setStrategyCode(bean.strategyCode);
                                        schemaFunBean.setStrategyValue(bean.strategyValue);

                                        functionSchemaList.add(schemaFunBean);
                                    }
                                    standSchema.setFunctionSchemaList(functionSchemaList);
                                }
                                if (statusStandardSchemaList != null) {
                                    List<StandSchema.StatusSchemaListBean> statusSchemaList = new ArrayList<>();
                                    for (ProductStandardConfig.StatusSchemaBean bean : statusStandardSchemaList) {
                                        StandSchema.StatusSchemaListBean schemaStatusBean = new StandSchema.StatusSchemaListBean();
                                        schemaStatusBean.setDpCode(bean.dpCode);
                                        schemaStatusBean.setStandardType(bean.standardType);
                                        schemaStatusBean.setStrategyCode(bean.strategyCode);
                                        schemaStatusBean.setStrategyValue(bean.strategyValue);

                                        statusSchemaList.add(schemaStatusBean);
                                    }
                                    standSchema.setStatusSchemaList(statusSchemaList);
                                }
                                productBean.setsSchema(standSchema);
                                deviceBean.setProductBean(productBean);
                            }
                        }
                    }

                    // As in the single-device path, a null batch result leaves the callback
                    // uncalled. An empty input list still makes the request and then returns the
                    // empty list.
                    if (tuyaDataCallback != null) {
                        tuyaDataCallback.onSuccess(deviceBeans);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.d(TAG, "getProductInfoBean onError code: " + errorCode + " msg:" + errorMessage);
                if (tuyaDataCallback != null) {
                    tuyaDataCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }


    /**
     * Releases the PanelBusiness helper that the product-fetch methods share.
     */
    @Override
    public void onDestroy() {
        mPanelBusiness.onDestroy();
    }

}
