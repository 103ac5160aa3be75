package com.tuya.smart.scene.model.device;

/**
 * A reply of the scene cloud about the devices a scene can use.
 */
public class FaceDeviceMember {
}
