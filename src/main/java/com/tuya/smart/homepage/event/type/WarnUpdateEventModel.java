package com.tuya.smart.homepage.event.type;

/**
 * The devices' warnings changed: the home page shows them again.
 */
public class WarnUpdateEventModel {
}
