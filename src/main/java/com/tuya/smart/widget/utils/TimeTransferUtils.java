package com.tuya.smart.widget.utils;

/**
 * The widgets' time helpers are the UI specs' ones.
 */
public class TimeTransferUtils extends com.tuya.smart.uispecs.component.util.TimeTransferUtils {
}
