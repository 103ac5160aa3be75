package com.tuya.smart.uibizcomponents.sceneAutoCard.bean;

/**
 * One device icon shown on an automation card.
 */
public class AutoCardSceneIcon {
}
