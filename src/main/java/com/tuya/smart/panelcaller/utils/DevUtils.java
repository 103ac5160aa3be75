/*
 * Builds a device bean from a group bean so that a group can be handled like a single device.
 * Product data comes from the core cache by the group's product id. When the cached product has no
 * standard schema, one is made from the cached standard product config and set on that product
 * bean.
 */
package com.tuya.smart.panelcaller.utils;

import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;
import com.tuya.smart.sdk.bean.StandSchema;

import java.util.ArrayList;
import java.util.List;

public final class DevUtils {
    private DevUtils() {
    }

    //groupBean to deviceBean
    public static DeviceBean getDeviceBeanIntance(GroupBean data) {
        DeviceBean deviceBean = new DeviceBean();
        // With no product id, no product lookup is made and the bean gets only the group's own
        // fields below.
        if (null != data.getProductId()) {
            ProductBean productBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(data.getProductId());
            if (productBean != null) {
                deviceBean.setProductBean(productBean);
                deviceBean.setPanelConfig(productBean.getPanelConfig());
                // A schema is built only when the product lacks one, so later calls with a product
                // whose schema was already set do not rebuild it. The built schema is set on the
                // bean the cache returned, not on a copy made here.
                if (productBean.getsSchema() == null) {
                    ProductStandardConfig productStandardConfig = BusinessInjectManager.getInstance().getDeviceCoreCache().getStandardProductConfig(productBean.getId());
                    if (productStandardConfig != null) {
                        List<ProductStandardConfig.FunctionSchemaBean> functionStandardSchemaList = productStandardConfig.functionSchemaList;
                        List<ProductStandardConfig.StatusSchemaBean> statusStandardSchemaList = productStandardConfig.statusSchemaList;
                        StandSchema standSchema = new StandSchema();
                        // Function and status lists are converted separately; a null source list
                        // leaves that part of the schema unset, while an empty one sets an empty
                        // list.
                        if (functionStandardSchemaList != null) {
                            List<StandSchema.FunctionSchemaListBean> functionSchemaList = new ArrayList<>();
                            // Each function entry copies the standard code and type and the
                            // strategy code and value one for one.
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
                            // Status entries carry the dp code where function entries carry the
                            // standard code; the other three fields are copied the same way.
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
                    }
                }
            }
        }
        // The group id is turned into a string because the device bean keys devices by a string
        // id.
        deviceBean.setDevId("" + data.getId());
        deviceBean.setDps(data.getDps());
        deviceBean.setIsShare(data.isShare());
        deviceBean.setLocalKey(data.getLocalKey());
        deviceBean.setProductId(data.getProductId());
        deviceBean.setTime(data.getTime());
        deviceBean.setPv(data.getPv());
        // The bean is marked online in every case, whatever the group's state.
        deviceBean.setIsOnline(true);
        deviceBean.setName(data.getName());
        deviceBean.setIconUrl(data.getIconUrl());
        return deviceBean;
    }
}
