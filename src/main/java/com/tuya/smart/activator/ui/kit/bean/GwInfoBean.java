package com.tuya.smart.activator.ui.kit.bean;

import java.io.Serializable;

/**
 * A Zigbee gateway found for sub-device pairing.
 */
public class GwInfoBean implements Serializable {
}
