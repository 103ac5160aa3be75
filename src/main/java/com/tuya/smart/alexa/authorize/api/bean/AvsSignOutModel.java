package com.tuya.smart.alexa.authorize.api.bean;

/**
 * Event posted when a device's Alexa account is signed out.
 */
public class AvsSignOutModel {
}
