/*
 * Immutable holder for one url value, fixed when it is constructed.
 */
package com.tuya.smart.alexa.authorize.api.bean;

/**
 * The page the authorization web view is sent to.
 */
public class AuthorizeCallBackModel {
    private String url;

    public AuthorizeCallBackModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
