package com.tuya.smart.personal.ui.base.event;

/**
 * The me page's menu is to check its red dots again.
 */
public class PersonalRefreshRedDotModel {
}
