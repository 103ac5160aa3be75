/*
 * Unlike DismissListener, this passes the layout id, the same value MaskBean compares by.
 */
package com.tuya.smart.uispecs.component.mask.listener;

/**
 * Told the layout of each mask that is dismissed.
 */
public interface MaskDismissCallback {
    void onMaskDismiss(int layoutId);
}
