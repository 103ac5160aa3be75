/*
 * Callback run with an AddMemberEventModel when a member is added.
 */
package com.tuya.smart.family.base.event;

/**
 * Receives the event that a member was added to a home.
 */
public interface MemberAddEvent {
    void onEvent(AddMemberEventModel eventModel);
}
