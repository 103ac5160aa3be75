package com.tuya.smart.perosnal_about.utils;

/**
 * The about page's menu rows, made as the personal pages make theirs.
 */
public class MenuUtils extends com.tuya.smart.personal.base.utils.MenuUtils {
}
