/*
 * A single-method callback whose onEvent receives the FamilyJoinEventModel.
 */
package com.tuya.smart.family.event;

/**
 * Receives the event that the user joined a family.
 */
public interface FamilyJoinEvent {
    void onEvent(FamilyJoinEventModel eventModel);
}
