package com.tuya.smart.interior.hardware;

import java.util.Map;

/**
 * Stand-in for the device-cloud SDK's local traffic log listener (outside code).
 */
public interface ILogEventListener {
    void recordLogCallback(String devId, int frameType, int length, long duration);

    void hardwareLogCallback(int type, String subType, int propertyType, int count);

    void messageReceivedLogCallback(Map datum);

    void messageSendLogCallback(String devId, int type, String lpv);
}
