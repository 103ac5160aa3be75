package com.tuya.smart.scene.model.ext;

/**
 * A reply of the scene cloud.
 */
public class CountLimit {
}
