/*
 * Stand-in for the device-cloud SDK: a product's standard schema, as kept on its ProductBean.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

public class StandSchema {
    private List<FunctionSchemaListBean> functionSchemaList;
    private List<StatusSchemaListBean> statusSchemaList;

    public List<FunctionSchemaListBean> getFunctionSchemaList() {
        return functionSchemaList;
    }

    public void setFunctionSchemaList(List<FunctionSchemaListBean> functionSchemaList) {
        this.functionSchemaList = functionSchemaList;
    }

    public List<StatusSchemaListBean> getStatusSchemaList() {
        return statusSchemaList;
    }

    public void setStatusSchemaList(List<StatusSchemaListBean> statusSchemaList) {
        this.statusSchemaList = statusSchemaList;
    }

    public static class FunctionSchemaListBean {
        private String standardCode;
        private String standardType;
        private String strategyCode;
        private String strategyValue;

        public String getStandardCode() {
            return standardCode;
        }

        public void setStandardCode(String standardCode) {
            this.standardCode = standardCode;
        }

        public String getStandardType() {
            return standardType;
        }

        public void setStandardType(String standardType) {
            this.standardType = standardType;
        }

        public String getStrategyCode() {
            return strategyCode;
        }

        public void setStrategyCode(String strategyCode) {
            this.strategyCode = strategyCode;
        }

        public String getStrategyValue() {
            return strategyValue;
        }

        public void setStrategyValue(String strategyValue) {
            this.strategyValue = strategyValue;
        }
    }

    public static class StatusSchemaListBean {
        private String dpCode;
        private String standardType;
        private String strategyCode;
        private String strategyValue;

        public String getDpCode() {
            return dpCode;
        }

        public void setDpCode(String dpCode) {
            this.dpCode = dpCode;
        }

        public String getStandardType() {
            return standardType;
        }

        public void setStandardType(String standardType) {
            this.standardType = standardType;
        }

        public String getStrategyCode() {
            return strategyCode;
        }

        public void setStrategyCode(String strategyCode) {
            this.strategyCode = strategyCode;
        }

        public String getStrategyValue() {
            return strategyValue;
        }

        public void setStrategyValue(String strategyValue) {
            this.strategyValue = strategyValue;
        }
    }
}
