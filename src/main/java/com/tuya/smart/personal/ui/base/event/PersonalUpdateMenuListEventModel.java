package com.tuya.smart.personal.ui.base.event;

/**
 * The me page's menu is to be loaded again.
 */
public class PersonalUpdateMenuListEventModel {
}
