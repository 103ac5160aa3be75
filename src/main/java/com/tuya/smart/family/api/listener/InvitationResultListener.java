/*
 * Every callback is empty by default, so a subclass overrides only the outcomes it handles; accept
 * and reject results carry the home id.
 */
package com.tuya.smart.family.api.listener;

/**
 * What became of a home invitation shown in the invitation dialog; override what matters.
 */
public abstract class InvitationResultListener {
    public void onAcceptSuccess(long homeId) {
    }

    public void onAcceptFailed(long homeId) {
    }

    public void onRejectSuccess(long homeId) {
    }

    public void onRejectFailed(long homeId) {
    }

    public void onDoNothing() {
    }
}
