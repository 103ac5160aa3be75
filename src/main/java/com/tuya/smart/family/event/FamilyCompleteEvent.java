/*
 * A single-method callback whose onEvent receives the CompleteFamilyEventModel.
 */
package com.tuya.smart.family.event;

/**
 * Receives the event that the current family's information was completed.
 */
public interface FamilyCompleteEvent {
    void onEvent(CompleteFamilyEventModel eventModel);
}
