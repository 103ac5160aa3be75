/*
 * A plain holder pairing a cloud project's display name with its cappId. Both fields are set only
 * through the setters and stay null until then.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A cloud project the account is bound to: its name and its id (cappId).
 */
public class CloudProjectBean {
    private String name;
    private String cappId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCappId() {
        return cappId;
    }

    public void setCappId(String cappId) {
        this.cappId = cappId;
    }
}
