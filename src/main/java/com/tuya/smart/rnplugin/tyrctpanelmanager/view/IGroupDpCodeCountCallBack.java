/*
 * A two-way result contract: onSuccess carries the count, and onError carries a code and a message
 * string.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.view;

/**
 * Answer of a group panel's count of its devices that offer a DP code.
 */
public interface IGroupDpCodeCountCallBack {
    void onSuccess(int count);

    void onError(String code, String error);
}
