/*
 * Models the result message of a bind or unbind. The action string selects which operation it
 * reports, and the nested data carries a code where the text "0" means success. getActionType maps
 * the action to one of the three constants. Each of the two success checks needs both the matching
 * action and that code.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CPAuthResultBean implements Serializable {

    //绑定结果（绑定成功，绑定结果查询失败）
    //解绑结果（解绑成功，解绑失败）
    public static final int ACTION_UNKNOWN = 0;
    public static final int ACTION_BIND = 1;
    public static final int ACTION_UNBIND = 2;
    private String action;
    private CPAuthResultDataBean data;

    public boolean isCpAuthSuccess() {
        if (getActionType() == ACTION_BIND) {
            // TextUtils.equals accepts a null code, so missing data or a missing code counts as
            // failure. For example, action "cpAuthResult" with code "0" gives true here but false
            // from isCpUnbindSuccess.
            return data != null && TextUtils.equals("0", data.getCode());
        }
        return false;
    }

    public boolean isCpUnbindSuccess() {
        if (getActionType() == ACTION_UNBIND) {
            return data != null && TextUtils.equals("0", data.getCode());
        }
        return false;
    }

    /**
     * Matching is exact and case-sensitive; a null action or any other string yields
     * ACTION_UNKNOWN.
     */
    public int getActionType() {
        if (TextUtils.equals("cpAuthResult", action)) {
            return ACTION_BIND;
        } else if (TextUtils.equals("cpUnbindUserDevice", action)) {
            return ACTION_UNBIND;
        }
        return ACTION_UNKNOWN;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public CPAuthResultDataBean getData() {
        return data;
    }

    public void setData(CPAuthResultDataBean data) {
        this.data = data;
    }

    public static class CPAuthResultDataBean implements Serializable {
        private String cp;
        private String code;
        private String errMsg;

        public String getCp() {
            return cp;
        }

        public void setCp(String cp) {
            this.cp = cp;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }
    }
}
