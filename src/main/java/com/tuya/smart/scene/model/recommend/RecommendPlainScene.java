package com.tuya.smart.scene.model.recommend;

/**
 * A scene that the cloud recommends for a set of devices.
 */
public class RecommendPlainScene {
}
