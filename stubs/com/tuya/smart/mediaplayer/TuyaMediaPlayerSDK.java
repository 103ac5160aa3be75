/*
 * Stand-in for the media-player SDK's set-up: nothing native to start on this machine.
 */
package com.tuya.smart.mediaplayer;

public class TuyaMediaPlayerSDK {
    public static void initialize() {
    }
}
