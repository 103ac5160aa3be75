/*
 * Mutable payload with a type, fragment hash code and error message.
 */
package com.tuya.smart.panel.base.event;

public class RNCrashEventModel {
    public String type;
    public int fragmentHashCode;
    //异常信息
    public String errorMsg;
}
