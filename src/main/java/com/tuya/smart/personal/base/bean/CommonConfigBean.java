package com.tuya.smart.personal.base.bean;

/**
 * The app's common config as the personal centre's config API answers it.
 */
public class CommonConfigBean {
}
