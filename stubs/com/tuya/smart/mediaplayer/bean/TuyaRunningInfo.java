/*
 * Stand-in for the media-player SDK's playback statistics.
 */
package com.tuya.smart.mediaplayer.bean;

public class TuyaRunningInfo {
}
