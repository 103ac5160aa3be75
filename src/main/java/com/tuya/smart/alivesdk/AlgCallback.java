/*
 * Receives a verification result code for a video action, with its frame.
 */
package com.tuya.smart.alivesdk;

public interface AlgCallback
{
    void verifyResultCb(int videoAction, int code, FrameData frame);
}
