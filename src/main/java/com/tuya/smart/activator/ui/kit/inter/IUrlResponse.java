/*
 * Callback that receives a url, a body and an error string together.
 */
package com.tuya.smart.activator.ui.kit.inter;

public interface IUrlResponse {
    void onResponse(String url ,String body, String error);
}
