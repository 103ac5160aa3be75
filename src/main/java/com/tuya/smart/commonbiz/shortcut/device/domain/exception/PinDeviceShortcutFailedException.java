package com.tuya.smart.commonbiz.shortcut.device.domain.exception;

/**
 * 创建 PinDeviceShortcut 失败的异常
 */
public class PinDeviceShortcutFailedException extends Exception {
}
