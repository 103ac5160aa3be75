/*
 * Built only through success(), since the constructor is private; data is public, final and may be
 * null.
 */
package com.tuya.smart.family.base.api.domainapi.bean;

/**
 * A use case's successful answer and the data it carries.
 */
public class BizResponseData<T> {
    public final T data;

    private BizResponseData(T data) {
        this.data = data;
    }

    public static <T> BizResponseData<T> success(T data) {
        return new BizResponseData<>(data);
    }
}
