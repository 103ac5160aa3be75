package com.tuya.smart.family.base.api.bean;

/**
 * A device a member may use.
 */
public class MemberDeviceBean {
}
