/*
 * A callback with no arguments, for a caller that needs no mask identity.
 */
package com.tuya.smart.uispecs.component.mask.listener;

/**
 * Told when its mask is dismissed.
 */
public interface DismissListener {
    void onMaskDismiss();
}
