package com.tuya.smart.homepage.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The device list's row above the devices others share with the user.
 */
public class HomeUIShareTip implements IHomeUIItem {
}
