package com.tuya.smart.uispec.list.bean;

/**
 * An item of a list that the list delegates (BaseUIDelegate.isUIItemBeanYouT) pick their rows by.
 */
public interface IUIItemBean {
}
