package com.tuya.smart.scene.model.edit;

/**
 * The covers and colours that a scene can show.
 */
public class SceneStyle {
}
