/*
 * Marker event type that carries no data.
 */
package com.tuya.smart.family.event;

public class AddFamilyEventModel {
}
