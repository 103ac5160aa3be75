/*
 * Mutable pair of a success flag and an error message, both set in the constructor. Nothing ties
 * the two together, so a message can sit beside success true.
 */
package com.tuya.smart.family.bean;

/**
 * The outcome of joining a family by invitation code.
 */
public class JoinFamilyResultBean {
    private String errorMsg;
    private boolean success;

    public JoinFamilyResultBean(String errorMsg, boolean success) {
        this.errorMsg = errorMsg;
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
