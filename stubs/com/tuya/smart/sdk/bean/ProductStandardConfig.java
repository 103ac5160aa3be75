/*
 * Stand-in for the device-cloud SDK: how a product's DPs map onto the standard instruction set.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

public class ProductStandardConfig {
    public String productId;
    public List<FunctionSchemaBean> functionSchemaList;
    public List<StatusSchemaBean> statusSchemaList;

    public static class FunctionSchemaBean {
        public String standardCode;
        public String standardType;
        public String strategyCode;
        public String strategyValue;
    }

    public static class StatusSchemaBean {
        public String dpCode;
        public String standardType;
        public String strategyCode;
        public String strategyValue;
    }
}
