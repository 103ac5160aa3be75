/*
 * Subclasses CameraPlaybackActivityHD without adding or overriding any members.
 */
package com.tuya.smart.camera.blackpanel.activity

class CameraLockPlaybackActivityHD : CameraPlaybackActivityHD() {
}
