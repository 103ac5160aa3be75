/*
 * Declares the contract a React Native doorbell module implements: methods that act on a call ID
 * (answer, refuse, hang up), a timeout setter, and methods that take call-event data as a
 * ReadableMap.
 */
package com.tuya.smart.rnplugin.tyrctdoorbellmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTDoorBellManagerSpec {

    void ignoreWhenCalling(boolean device);


    void doorBellCallDidCanceled(ReadableMap temp);

    void doorBellCallDidHangUp(ReadableMap temp);

    void doorBellCallDidAnsweredByOther(ReadableMap temp);

    void setDoorbellTimeout(int timeout);

    /**
     * Returns void, so the outcome of answering reaches JavaScript only through the success or
     * failure Callback.
     */
    void answerDoorBellCall(String callID, Callback success, Callback failure);

    void refuseDoorBellCall(String callID);

    void hangupDoorBellCall(String callID);

}
