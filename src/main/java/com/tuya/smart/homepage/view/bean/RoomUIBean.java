package com.tuya.smart.homepage.view.bean;

/**
 * A room of the current family as the home page lists it.
 */
public class RoomUIBean {
}
