package com.tuya.smart.safety.base.utils;

/**
 * The account and safety page's menu rows, made as the personal pages make theirs.
 */
public class MenuUtils extends com.tuya.smart.personal.base.utils.MenuUtils {
}
