/*
 * Stand-in for the device-cloud SDK's MVP base: a bean a model hands on.
 */
package com.tuya.smart.android.mvp.bean;

public interface IBean {
}
