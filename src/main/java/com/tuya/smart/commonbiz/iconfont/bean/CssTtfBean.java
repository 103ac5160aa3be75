package com.tuya.smart.commonbiz.iconfont.bean;

/**
 * The icon font's CSS and TTF payload the cloud answers for a type.
 */
public class CssTtfBean {
}
