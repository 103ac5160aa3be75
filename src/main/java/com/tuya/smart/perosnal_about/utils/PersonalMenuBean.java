package com.tuya.smart.perosnal_about.utils;

/**
 * A configList.json menu entry, as this package's parser reads it.
 */
public class PersonalMenuBean extends com.tuya.smart.personal.utils.PersonalMenuBean {
}
