/*
 * Stand-in for the device-cloud SDK: the open panel's device, product and UI package that a
 * request made from the panel carries.
 */
package com.tuya.smart.android.network.bean;

public class PanelParams {
    private final String devId;
    private final String pid;
    private final String uiId;

    private PanelParams(Builder builder) {
        devId = builder.devId;
        pid = builder.pid;
        uiId = builder.uiId;
    }

    public static class Builder {
        private String devId;
        private String pid;
        private String uiId;

        public Builder devId(String devId) {
            this.devId = devId;
            return this;
        }

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder uiId(String uiId) {
            this.uiId = uiId;
            return this;
        }

        public PanelParams build() {
            return new PanelParams(this);
        }
    }
}
