package com.tuya.smart.scene.model.action;

/**
 * A reply of the scene cloud about its paid notification services.
 */
public class SMSServiceInfo {
}
